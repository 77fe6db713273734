/*
 * Stacks two labelled input groups in a single column at full width and left 0, with heights as
 * percentages of height. Each top is read back from the view above it, so the order of statements
 * matters. label1's top is not set and stays as it was, and every name used must be in the map or
 * the .vw access throws.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_regnomeutente{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("label1").vw.setLeft((int)(0d));
views.get("label1").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("label1").vw.setHeight((int)((5d / 100 * height)));
views.get("edtnomeutente").vw.setLeft((int)(0d));
views.get("edtnomeutente").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("edtnomeutente").vw.setHeight((int)((15d / 100 * height)));
// With height 800, scale 2 and label1 at top 0: label1 is 40 high, so edtnomeutente's top is 40 +
// 6 = 46.
views.get("edtnomeutente").vw.setTop((int)(views.get("label1").vw.getTop() + views.get("label1").vw.getHeight() + (3d)*scale));
views.get("label2").vw.setLeft((int)(0d));
views.get("label2").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("label2").vw.setHeight((int)((5d / 100 * height)));
// This gap is 5 times scale instead of 3, so label2 sits further below the field above it.
views.get("label2").vw.setTop((int)(views.get("edtnomeutente").vw.getTop() + views.get("edtnomeutente").vw.getHeight() + (5d)*scale));
views.get("edtpassword").vw.setLeft((int)(0d));
views.get("edtpassword").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("edtpassword").vw.setHeight((int)((15d / 100 * height)));
views.get("edtpassword").vw.setTop((int)(views.get("label2").vw.getTop() + views.get("label2").vw.getHeight() + (3d)*scale));
views.get("edtpasswordconferma").vw.setLeft((int)(0d));
views.get("edtpasswordconferma").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("edtpasswordconferma").vw.setHeight((int)((15d / 100 * height)));
// The confirm field follows edtpassword directly, with a gap of 5 times scale and no label between
// them.
views.get("edtpasswordconferma").vw.setTop((int)(views.get("edtpassword").vw.getTop() + views.get("edtpassword").vw.getHeight() + (5d)*scale));
}
}
