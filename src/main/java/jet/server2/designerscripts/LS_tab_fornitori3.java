/*
 * Sizes panel2 to the full width and 300 times scale in height, then places the fields in one
 * column at left 0. Each top is taken from the bottom of an earlier view, so the statements must
 * keep their order. Widths and heights of the fields are left unchanged.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_tab_fornitori3{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("panel2").vw.setLeft((int)(0d));
views.get("panel2").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("panel2").vw.setTop((int)(0d));
views.get("panel2").vw.setHeight((int)((300d * scale) - (0d)));
views.get("edt_agente1").vw.setTop((int)(0d));
// Fields follow each other with no gap; with edt_agente1 40 high, edt_cellagent1 starts at 40.
views.get("edt_cellagent1").vw.setTop((int)(views.get("edt_agente1").vw.getTop() + views.get("edt_agente1").vw.getHeight()));
views.get("edt_emailagente1").vw.setTop((int)(views.get("edt_cellagent1").vw.getTop() + views.get("edt_cellagent1").vw.getHeight()));
views.get("edt_agente2").vw.setTop((int)(views.get("edt_emailagente1").vw.getTop() + views.get("edt_emailagente1").vw.getHeight()));
views.get("edt_cellagent2").vw.setTop((int)(views.get("edt_agente2").vw.getTop() + views.get("edt_agente2").vw.getHeight()));
views.get("edt_emailagente2").vw.setTop((int)(views.get("edt_cellagent2").vw.getTop() + views.get("edt_cellagent2").vw.getHeight()));
// Reads the same bottom edge as edt_agente2, so chb_ordineautomatico and edt_agente2 end up with
// the same top, and both are at left 0.
views.get("chb_ordineautomatico").vw.setTop((int)(views.get("edt_emailagente1").vw.getTop() + views.get("edt_emailagente1").vw.getHeight()));
views.get("edt_agente1").vw.setLeft((int)(0d));
views.get("edt_cellagent1").vw.setLeft((int)(0d));
views.get("edt_emailagente1").vw.setLeft((int)(0d));
views.get("edt_agente2").vw.setLeft((int)(0d));
views.get("edt_cellagent2").vw.setLeft((int)(0d));
views.get("edt_emailagente2").vw.setLeft((int)(0d));
views.get("chb_ordineautomatico").vw.setLeft((int)(0d));
}
}
