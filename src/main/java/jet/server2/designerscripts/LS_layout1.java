/*
 * Runs scaleAll at rate 0.3 and then stretches the view named fam to cover the full width and
 * height from the origin.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layout1 { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		views.get("fam").vw.setWidth((int)((1.0d)*width));
		views.get("fam").vw.setHeight((int)((1.0d)*height));
		views.get("fam").vw.setLeft((int)(0d));
		views.get("fam").vw.setTop((int)(0d));

    }
}
