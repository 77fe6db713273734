/*
 * Stacks a label and a column of edit fields from the label's existing top downward, each full
 * width and 3 scale units apart. The last row holds two 35%-wide fields side by side. scaleAll is
 * never called, so only the explicit sizes change the views.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_reganagrafe{

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);
views.get("label1").vw.setLeft((int)((0)));
views.get("label1").vw.setWidth((int)((100d / 100 * width-(0d))));
// 5% of height: 24 for a height of 480. Every field below is 10%, or 48.
views.get("label1").vw.setHeight((int)((5d / 100 * height)));
views.get("edtcognome").vw.setLeft((int)((0)));
views.get("edtcognome").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("edtcognome").vw.setHeight((int)((10d / 100 * height)));
// Each top is read from the previous view's top plus its height, so the views must keep this
// order. label1's own top is left unchanged.
views.get("edtcognome").vw.setTop((int)((views.get("label1").vw.getTop()+views.get("label1").vw.getHeight()+3d*scale)));
views.get("edtnome").vw.setLeft((int)((0)));
views.get("edtnome").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("edtnome").vw.setHeight((int)((10d / 100 * height)));
views.get("edtnome").vw.setTop((int)((views.get("edtcognome").vw.getTop()+views.get("edtcognome").vw.getHeight()+3d*scale)));
views.get("edtvia").vw.setLeft((int)((0)));
views.get("edtvia").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("edtvia").vw.setHeight((int)((10d / 100 * height)));
views.get("edtvia").vw.setTop((int)((views.get("edtnome").vw.getTop()+views.get("edtnome").vw.getHeight()+3d*scale)));
views.get("edtcitta").vw.setLeft((int)((0)));
views.get("edtcitta").vw.setWidth((int)((100d / 100 * width-(0d))));
views.get("edtcitta").vw.setHeight((int)((10d / 100 * height)));
views.get("edtcitta").vw.setTop((int)((views.get("edtvia").vw.getTop()+views.get("edtvia").vw.getHeight()+3d*scale)));
views.get("edtcap").vw.setLeft((int)((0)));
views.get("edtcap").vw.setWidth((int)((35d / 100 * width-(0d))));
views.get("edtcap").vw.setHeight((int)((10d / 100 * height)));
// edtcap and edtpv share this top, which puts them on one row.
views.get("edtcap").vw.setTop((int)((views.get("edtcitta").vw.getTop()+views.get("edtcitta").vw.getHeight()+3d*scale)));
views.get("edtpv").vw.setLeft((int)((0)));
views.get("edtpv").vw.setWidth((int)((35d / 100 * width-(0d))));
// This replaces the left of 0 set two lines above. With width 320, edtcap is 112 wide, so edtpv
// starts at 0 + 112 + 5 = 117.
views.get("edtpv").vw.setLeft((int)((views.get("edtcap").vw.getLeft()+views.get("edtcap").vw.getWidth()+5d*scale)));
views.get("edtpv").vw.setHeight((int)((10d / 100 * height)));
views.get("edtpv").vw.setTop((int)((views.get("edtcitta").vw.getTop()+views.get("edtcitta").vw.getHeight()+3d*scale)));
}
}
