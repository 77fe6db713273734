/*
 * Lays out a label, an email field, a second label, a centred button, a third label and a phone
 * field top to bottom. Each top is the previous view's bottom plus a gap in scale units. No
 * scaleAll call is made, so only these explicit values change the views.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_regcellulare{

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
views.get("label1").vw.setLeft((int)((0)));
views.get("label1").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("label1").vw.setHeight((int)((5d / 100 * height)));
views.get("edtemail").vw.setLeft((int)((0)));
views.get("edtemail").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("edtemail").vw.setHeight((int)((10d / 100 * height)));
// Gaps differ by position: 10 units here, 5 after the email field and after label3, and 1 after
// the button.
views.get("edtemail").vw.setTop((int)((views.get("label1").vw.getTop()+views.get("label1").vw.getHeight()+10d*scale)));
views.get("label3").vw.setLeft((int)((0)));
views.get("label3").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("label3").vw.setHeight((int)((7d / 100 * height)));
views.get("label3").vw.setTop((int)((views.get("edtemail").vw.getTop()+views.get("edtemail").vw.getHeight()+5d*scale)));
views.get("btnsms").vw.setWidth((int)((60d / 100 * width)));
views.get("btnsms").vw.setHeight((int)((15d / 100 * height)));
// Centres the button horizontally: for width 320 it is 192 wide, so left is (320 - 192) / 2 = 64.
views.get("btnsms").vw.setLeft((int)(((100d / 100 * width-views.get("btnsms").vw.getWidth())/2d)));
views.get("btnsms").vw.setTop((int)((views.get("label3").vw.getTop()+views.get("label3").vw.getHeight()+5d*scale)));
views.get("label2").vw.setLeft((int)((0)));
views.get("label2").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("label2").vw.setHeight((int)((7d / 100 * height)));
views.get("label2").vw.setTop((int)((views.get("btnsms").vw.getTop()+views.get("btnsms").vw.getHeight()+1d*scale)));
views.get("edtcellulare").vw.setLeft((int)((0)));
views.get("edtcellulare").vw.setWidth((int)((100d / 100 * width-(0d))));
// 15% of height: 72 for a height of 480. This field and btnsms are taller than the 10% email
// field.
views.get("edtcellulare").vw.setHeight((int)((15d / 100 * height)));
views.get("edtcellulare").vw.setTop((int)((views.get("label2").vw.getTop()+views.get("label2").vw.getHeight()+5d*scale)));
}
}
