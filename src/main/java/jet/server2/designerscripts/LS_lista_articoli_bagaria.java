/*
 * Stacks panelmenu, pcontent and panbottoni at full width without calling scaleAll, chaining each
 * top from the view above, starting at panelmenu's existing top. It then sizes btn_back,
 * btn_barcode and ivcarrellodue in the top row and a single full-width lbldesarticolo. btn_barcode
 * and lbldesarticolo are 6% of height, while the bar is 7%.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lista_articoli_bagaria { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		views.get("panelmenu").vw.setLeft((int)(0d));
		views.get("panelmenu").vw.setHeight((int)((0.07d)*height));
		views.get("panelmenu").vw.setWidth((int)((1.0d)*width));
		views.get("pcontent").vw.setWidth((int)((1.0d)*width));
		// panelmenu at 7%, pcontent at 73% and panbottoni at 20% add up to the full height.
		views.get("pcontent").vw.setHeight((int)((0.73d)*height));
		views.get("pcontent").vw.setLeft((int)(0d));
		views.get("pcontent").vw.setTop((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight()));
		views.get("panbottoni").vw.setLeft((int)(0d));
		views.get("panbottoni").vw.setWidth((int)((1.0d)*width));
		views.get("panbottoni").vw.setHeight((int)((0.2d)*height));
		// At height 592 the bands are 41, 432 and 118 high, so panbottoni starts 473 below
		// panelmenu's top.
		views.get("panbottoni").vw.setTop((views.get("pcontent").vw.getTop() + views.get("pcontent").vw.getHeight()));
		views.get("pnlfonmenu").vw.setLeft((int)(0d));
		views.get("pnlfonmenu").vw.setWidth((int)((1.0d)*width));
		// pnlfonmenu takes panbottoni's size, but its top is left as it is.
		views.get("pnlfonmenu").vw.setHeight((int)((0.2d)*height));
		views.get("btn_back").vw.setLeft((int)(0d));
		views.get("btn_back").vw.setWidth((int)((0.25d)*width));
		views.get("btn_back").vw.setHeight(views.get("panelmenu").vw.getHeight());
		views.get("btn_barcode").vw.setWidth((int)((0.25d)*width));
		views.get("btn_barcode").vw.setLeft((int)(((1.0d)*width - (views.get("btn_barcode").vw.getWidth())) / (double)2));
		views.get("btn_barcode").vw.setHeight((int)((0.06d)*height));
		views.get("ivcarrellodue").vw.setHeight((int)((0.07d)*height));
		views.get("ivcarrellodue").vw.setWidth((int)((0.25d)*width));
		views.get("ivcarrellodue").vw.setLeft((int)((1.0d)*width - (views.get("ivcarrellodue").vw.getWidth())));
		// The width leaves a 2-scale-unit strip on the right, giving 358 at width 360 and scale 1;
		// the top is not set here.
		views.get("lbldesarticolo").vw.setWidth((int)((1.0d)*width - (2.0d)*scale));
		views.get("lbldesarticolo").vw.setHeight((int)((0.06d)*height));
		views.get("lbldesarticolo").vw.setLeft((int)(0d));

    }
}
