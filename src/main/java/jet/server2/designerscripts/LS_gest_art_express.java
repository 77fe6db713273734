/*
 * Sets the LayoutBuilder scale rate to 0.3, then passes the whole views map to scaleAll in both
 * LS_360x592_1 and LS_general, which have identical bodies.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_gest_art_express { 

    /**
     * Neither method reads width, height or scale; the result depends only on the views map.
     */
    public static void LS_360x592_1 (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);

    }
    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);

    }
}
