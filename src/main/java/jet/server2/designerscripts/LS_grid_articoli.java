/*
 * Runs scaleAll at rate 0.3, then splits the screen vertically: panelmenu takes the top 12% of
 * height at full width, and pcontent fills the rest after a one-scale-unit gap.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_grid_articoli { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		views.get("panelmenu").vw.setTop((int)(0d));
		views.get("panelmenu").vw.setHeight((int)((0.12d)*height - (0d)));
		views.get("panelmenu").vw.setLeft((int)(0d));
		views.get("panelmenu").vw.setWidth((int)((1.0d)*width - (0d)));
		views.get("pcontent").vw.setLeft((int)(0d));
		views.get("pcontent").vw.setWidth((int)((1.0d)*width - (0d)));
		// pcontent reads panelmenu's final top and height, so panelmenu must be placed first; at
		// height 592 and scale 1, panelmenu is 71 high, pcontent starts at 72 and is 520 high,
		// reaching 592.
		views.get("pcontent").vw.setTop((int)((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight()) + (1.0d)*scale));
		views.get("pcontent").vw.setHeight((int)((1.0d)*height - ((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight()) + (1.0d)*scale)));

    }
}
