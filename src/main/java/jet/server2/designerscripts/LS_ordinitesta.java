/*
 * Two layout methods: one scales every view, the other only resizes panel1.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_ordinitesta{

/**
 * Sets the rate but never calls scaleAll. The only change is panel1's height, which is taken from
 * the width; 320 wide gives a 320-high panel.
 */
public static void LS_320x480_1(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
views.get("panel1").vw.setHeight((int)((100d / 100 * width)));
}

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
