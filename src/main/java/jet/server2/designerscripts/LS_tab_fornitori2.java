/*
 * Sizes panel2 to the full width and 300 times scale in height, then stacks its contact fields in
 * one column at left 0. Each top is the previous field's top plus its height, with no gap, so the
 * order of statements is fixed. Field widths and heights are not set here.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_tab_fornitori2{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("panel2").vw.setLeft((int)(0d));
views.get("panel2").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("panel2").vw.setTop((int)(0d));
// With scale 2 the panel is 600 pixels high regardless of height.
views.get("panel2").vw.setHeight((int)((300d * scale) - (0)));
views.get("edt_telefono").vw.setTop((int)(0d));
// If edt_telefono is 50 pixels high, edt_cellulare starts at 50 and edt_fax at 100.
views.get("edt_cellulare").vw.setTop((int)(views.get("edt_telefono").vw.getTop() + views.get("edt_telefono").vw.getHeight()));
views.get("edt_fax").vw.setTop((int)(views.get("edt_cellulare").vw.getTop() + views.get("edt_cellulare").vw.getHeight()));
views.get("edt_emailprinc").vw.setTop((int)(views.get("edt_fax").vw.getTop() + views.get("edt_fax").vw.getHeight()));
views.get("edt_email1").vw.setTop((int)(views.get("edt_emailprinc").vw.getTop() + views.get("edt_emailprinc").vw.getHeight()));
views.get("edt_email1").vw.setTop((int)(views.get("edt_emailprinc").vw.getTop() + views.get("edt_emailprinc").vw.getHeight()));
views.get("edt_telefono").vw.setLeft((int)(0d));
views.get("edt_cellulare").vw.setLeft((int)(0d));
views.get("edt_fax").vw.setLeft((int)(0d));
views.get("edt_emailprinc").vw.setLeft((int)(0d));
views.get("edt_email1").vw.setLeft((int)(0d));
views.get("edt_email1").vw.setLeft((int)(0d));
}
}
