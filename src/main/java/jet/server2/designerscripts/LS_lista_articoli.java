/*
 * Stacks panelmenu (7% of height), pcontent (86%) and panbottoni (7%) at full width without
 * calling scaleAll. It then sizes a top row of btn_back, btn_barcode and ivcarrellodue, and a
 * second row of lbldesarticolo, btnmeno, edtqta, btnpiu and btnok. pcontent's top is chained from
 * panelmenu's existing top and panbottoni's from pcontent, so that order must hold.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lista_articoli { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		views.get("panelmenu").vw.setLeft((int)(0d));
		views.get("panelmenu").vw.setHeight((int)((0.07d)*height));
		views.get("panelmenu").vw.setWidth((int)((1.0d)*width));
		views.get("pcontent").vw.setWidth((int)((1.0d)*width));
		views.get("pcontent").vw.setHeight((int)((0.86d)*height));
		views.get("pcontent").vw.setLeft((int)(0d));
		// panelmenu's top is never set here, so the stack starts wherever it already sits; at
		// height 592 the bands are 41, 509 and 41 high.
		views.get("pcontent").vw.setTop((views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight()));
		views.get("panbottoni").vw.setLeft((int)(0d));
		views.get("panbottoni").vw.setWidth((int)((1.0d)*width));
		views.get("panbottoni").vw.setHeight((int)((0.07d)*height));
		views.get("panbottoni").vw.setTop((views.get("pcontent").vw.getTop() + views.get("pcontent").vw.getHeight()));
		views.get("pnlfonmenu").vw.setLeft((int)(0d));
		views.get("pnlfonmenu").vw.setWidth((int)((1.0d)*width));
		views.get("pnlfonmenu").vw.setHeight((int)((0.07d)*height));
		views.get("btn_back").vw.setLeft((int)(0d));
		views.get("btn_back").vw.setWidth((int)((0.25d)*width));
		// Copying panelmenu's computed height keeps the button flush with the bar even after
		// truncation.
		views.get("btn_back").vw.setHeight(views.get("panelmenu").vw.getHeight());
		views.get("btn_barcode").vw.setWidth((int)((0.25d)*width));
		// Left is half the leftover width: (360 - 90) / 2 = 135 at width 360, whereas
		// ivcarrellodue below is flush right at 270.
		views.get("btn_barcode").vw.setLeft((int)(((1.0d)*width - (views.get("btn_barcode").vw.getWidth())) / (double)2));
		views.get("btn_barcode").vw.setHeight((int)((0.07d)*height));
		views.get("ivcarrellodue").vw.setHeight((int)((0.07d)*height));
		views.get("ivcarrellodue").vw.setWidth((int)((0.25d)*width));
		views.get("ivcarrellodue").vw.setLeft((int)((1.0d)*width - (views.get("ivcarrellodue").vw.getWidth())));
		views.get("lbldesarticolo").vw.setWidth((int)((0.3d)*width));
		views.get("lbldesarticolo").vw.setHeight((int)((0.07d)*height));
		views.get("lbldesarticolo").vw.setLeft((int)(0d));
		views.get("btnmeno").vw.setHeight((int)((0.07d)*height));
		views.get("btnmeno").vw.setWidth((int)((0.15d)*width));
		// Each control in this row starts 2 scale units after the previous one's right edge; at
		// width 360 and scale 1, lbldesarticolo spans 0 to 108, btnmeno starts at 110, edtqta at
		// 166 and btnpiu at 240, ending at 294.
		views.get("btnmeno").vw.setLeft((int)(views.get("lbldesarticolo").vw.getLeft() + views.get("lbldesarticolo").vw.getWidth() + (2.0d)*scale));
		views.get("edtqta").vw.setHeight((int)((0.07d)*height));
		views.get("edtqta").vw.setWidth((int)((0.2d)*width));
		views.get("edtqta").vw.setLeft((int)(views.get("btnmeno").vw.getLeft() + views.get("btnmeno").vw.getWidth() + (2.0d)*scale));
		views.get("btnpiu").vw.setHeight((int)((0.07d)*height));
		views.get("btnpiu").vw.setWidth((int)((0.15d)*width));
		views.get("btnpiu").vw.setLeft((int)(views.get("edtqta").vw.getLeft() + views.get("edtqta").vw.getWidth() + (2.0d)*scale));
		views.get("btnok").vw.setHeight((int)((0.07d)*height));
		views.get("btnok").vw.setWidth((int)((0.2d)*width - (8.0d)*scale));
		// btnok is right-aligned instead of chained: (int)(72 - 8) = 64 wide at width 360, so it
		// starts at 296.
		views.get("btnok").vw.setLeft((int)((1.0d)*width - (views.get("btnok").vw.getWidth())));

    }
}
