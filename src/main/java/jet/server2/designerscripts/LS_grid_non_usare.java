/*
 * Runs scaleAll at rate 0.3, then gives panelmenu the top 12% of height at full width and
 * stretches pcontent from one scale unit below it to the bottom edge.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_grid_non_usare { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		LayoutBuilder.scaleAll(views);
		views.get("panelmenu").vw.setTop((int)(0d));
		views.get("panelmenu").vw.setHeight((int)((0.12d)*height - (0d)));
		views.get("panelmenu").vw.setLeft((int)(0d));
		views.get("panelmenu").vw.setWidth((int)((1.0d)*width - (0d)));
		views.get("pcontent").vw.setLeft((int)(0d));
		views.get("pcontent").vw.setWidth((int)((1.0d)*width - (0d)));
		// panelmenu must already be placed because its top and height feed both values; at height
		// 592 and scale 1, pcontent starts at 72 and is 520 high.
		views.get("pcontent").vw.setTop((int)((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight()) + (1.0d)*scale));
		views.get("pcontent").vw.setHeight((int)((1.0d)*height - ((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight()) + (1.0d)*scale)));

    }
}
