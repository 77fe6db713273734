/*
 * Lays out three full-width bands without calling scaleAll: panelmenu at 9% of height, pcontent
 * below it at 83% and pnlpiede below that at 8%. It then sizes a row of buttons to panelmenu's
 * height and places two labels inside the footer height. Each top or left that depends on another
 * view reads that view's values as already set above, so the statements must keep this order.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_grid_carrello { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		views.get("panelmenu").vw.setLeft((int)(0d));
		views.get("panelmenu").vw.setWidth((int)((1.0d)*width - (0d)));
		views.get("panelmenu").vw.setTop((int)(0d));
		views.get("panelmenu").vw.setHeight((int)((0.09d)*height - (0d)));
		views.get("pcontent").vw.setLeft((int)(0d));
		views.get("pcontent").vw.setWidth((int)((1.0d)*width - (0d)));
		views.get("pcontent").vw.setTop((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight()));
		views.get("pcontent").vw.setHeight((int)((0.83d)*height));
		views.get("pnlpiede").vw.setLeft((int)(0d));
		views.get("pnlpiede").vw.setWidth((int)((1.0d)*width - (0d)));
		views.get("pnlpiede").vw.setHeight((int)((0.08d)*height));
		// At height 592, panelmenu is 53 high, pcontent starts at 53 and is 491 high, and pnlpiede
		// starts at 544 and is 47 high; the int casts truncate, so the bands end at 591.
		views.get("pnlpiede").vw.setTop((views.get("pcontent").vw.getTop() + views.get("pcontent").vw.getHeight()));
		views.get("btn_back").vw.setLeft((int)(0d));
		views.get("btn_back").vw.setHeight(views.get("panelmenu").vw.getHeight());
		views.get("btn_back").vw.setWidth((int)((0.2d)*width - (8.0d)*scale));
		views.get("btn_print").vw.setHeight(views.get("panelmenu").vw.getHeight());
		views.get("btn_print").vw.setWidth((int)((0.2d)*width - (2.0d)*scale));
		// Buttons chain left to right, each starting at the previous one's right edge plus 5 scale
		// units (10 before btn_barcode); at width 360 and scale 1, btn_back is 64 wide, btn_print
		// starts at 69 and btnemail at 144.
		views.get("btn_print").vw.setLeft((int)(views.get("btn_back").vw.getLeft() + views.get("btn_back").vw.getWidth() + (5.0d)*scale));
		views.get("btnemail").vw.setWidth((int)((0.2d)*width - (2.0d)*scale));
		views.get("btnemail").vw.setHeight(views.get("panelmenu").vw.getHeight());
		views.get("btnemail").vw.setLeft((int)(views.get("btn_print").vw.getLeft() + views.get("btn_print").vw.getWidth() + (5.0d)*scale));
		views.get("btn_barcode").vw.setHeight(views.get("panelmenu").vw.getHeight());
		views.get("btn_barcode").vw.setWidth((int)((0.2d)*width - (2.0d)*scale));
		views.get("btn_barcode").vw.setLeft((int)(views.get("btnemail").vw.getLeft() + views.get("btnemail").vw.getWidth() + (10.0d)*scale));
		views.get("btn_carello").vw.setHeight(views.get("panelmenu").vw.getHeight());
		views.get("btn_carello").vw.setWidth((int)((0.2d)*width - (2.0d)*scale));
		// btn_carello is pinned to the right edge rather than chained: its width is set first so
		// that width minus it gives the left, 290 at width 360.
		views.get("btn_carello").vw.setLeft((int)((1.0d)*width - (views.get("btn_carello").vw.getWidth())));
		views.get("lblnumarticoli").vw.setLeft((int)((0d) + (10.0d)*scale));
		views.get("lblnumarticoli").vw.setHeight(views.get("pnlpiede").vw.getHeight());
		// The right margin is 10 scale units, and the label's width comes from its current value
		// because this script never sets it.
		views.get("lbltotalevalore").vw.setLeft((int)((1.0d)*width - ((10.0d)*scale) - (views.get("lbltotalevalore").vw.getWidth())));
		views.get("lbltotalevalore").vw.setHeight(views.get("pnlpiede").vw.getHeight());
		views.get("label2").vw.setLeft((int)((views.get("lbltotalevalore").vw.getLeft()) - (5.0d)*scale));

    }
}
