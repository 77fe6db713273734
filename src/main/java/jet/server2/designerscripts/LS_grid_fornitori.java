package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_grid_fornitori { 

    public static void LS_general (LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
		LayoutBuilder.setScaleRate(0.3d);
		views.get("panelmenu").vw.setTop((int)(0d));
		views.get("panelmenu").vw.setWidth((int)((1.0d)*width));
		views.get("panelmenu").vw.setHeight((int)((0.07d)*height));
		views.get("btn_back").vw.setWidth((int)((0.2d)*width));
		views.get("btn_back").vw.setLeft((int)(0d));
		views.get("btn_back").vw.setHeight((int)((0.07d)*height));
		views.get("btn_barcode").vw.setWidth((int)((0.2d)*width));
		// Left is half the leftover width, so the button is centred: (360 - 72) / 2 = 144 at width
		// 360.
		views.get("btn_barcode").vw.setLeft((int)(((1.0d)*width - (views.get("btn_barcode").vw.getWidth())) / (double)2));
		views.get("btn_barcode").vw.setHeight((int)((0.07d)*height));
		views.get("ivcarrellotre").vw.setWidth((int)((0.2d)*width));
		views.get("ivcarrellotre").vw.setLeft((int)((0.8d)*width));
		views.get("ivcarrellotre").vw.setHeight((int)((0.07d)*height));
		views.get("pcontent").vw.setWidth((int)((1.0d)*width));
		views.get("pcontent").vw.setHeight((int)((0.93d)*height - (1.0d)*scale));
		// At height 592 and scale 1, panelmenu is 41 high, so pcontent starts at 42 and is 549
		// high, ending at 591.
		views.get("pcontent").vw.setTop((int)(views.get("panelmenu").vw.getTop() + views.get("panelmenu").vw.getHeight() + ((1.0d)*scale)));

    }
}
