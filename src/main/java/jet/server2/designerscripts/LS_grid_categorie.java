/*
 * Builds a full-width top bar, panelmenu, at 9% of height, with btn_back at the left,
 * ivcarrellotre at the right and two filter buttons centred on one third and two thirds of the
 * width. pcontent sits beneath the bar, and scaleAll is not called.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_grid_categorie { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		views.get("panelmenu").vw.setTop((int)(0d));
		views.get("panelmenu").vw.setWidth((int)((1d)*width));
		views.get("panelmenu").vw.setHeight((int)((0.09d)*height));
		views.get("btn_back").vw.setWidth((int)((0.2d)*width));
		views.get("btn_back").vw.setLeft((int)(0d));
		views.get("btn_back").vw.setHeight((int)((0.09d)*height));
		views.get("ivcarrellotre").vw.setWidth((int)((0.2d)*width));
		views.get("ivcarrellotre").vw.setLeft((int)((1.0d)*width - (views.get("ivcarrellotre").vw.getWidth())));
		// The left that takes effect is 0.8 of width; at width 360 the 72-wide view spans 288 to
		// 360.
		views.get("ivcarrellotre").vw.setLeft((int)((0.8d)*width));
		views.get("ivcarrellotre").vw.setHeight((int)((0.09d)*height));
		views.get("pcontent").vw.setWidth((int)((1d)*width));
		views.get("pcontent").vw.setHeight((int)((0.9d)*height - (1.0d)*scale));
		// At height 592 and scale 1, panelmenu is 53 high, so pcontent starts at 54 and, at 531
		// high, ends at 585.
		views.get("pcontent").vw.setTop((int)((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight() + ((1.0d)*scale))));
		views.get("btnfiltforn").vw.setTop((int)(0d));
		views.get("btnfiltforn").vw.setWidth((int)((0.2d)*width));
		views.get("btnfiltforn").vw.setHeight((int)((0.09d)*height));
		// Subtracting half the button's width centres it on the 66% mark; at width 360 the 72-wide
		// button starts at (int)(237.6 - 36) = 201, and btnfilto below centres on 33% at 82.
		views.get("btnfiltforn").vw.setLeft((int)((0.66d)*width - (views.get("btnfiltforn").vw.getWidth() / (double)2)));
		views.get("btnfilto").vw.setTop((int)(0d));
		views.get("btnfilto").vw.setWidth((int)((0.2d)*width));
		views.get("btnfilto").vw.setHeight((int)((0.09d)*height));
		views.get("btnfilto").vw.setLeft((int)((0.33d)*width - (views.get("btnfilto").vw.getWidth() / (double)2)));

    }
}
