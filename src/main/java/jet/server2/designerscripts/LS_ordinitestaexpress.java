/*
 * Two layout methods: the general one scales every view, the other stretches two labels across the
 * full width.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_ordinitestaexpress{

/**
 * No scaling happens here. Both labels start at 0 and span the full width, 320 for a 320-wide
 * layout. The later width lines repeat the same value.
 */
public static void LS_320x480_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
views.get("lblnumordine").vw.setLeft((int)((0)));
views.get("lblnumordine").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("lblclientenome").vw.setLeft((int)((0)));
views.get("lblclientenome").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("lblnumordine").vw.setWidth((int)((100d / 100 * width)));
views.get("lblclientenome").vw.setWidth((int)((100d / 100 * width)));
}

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
