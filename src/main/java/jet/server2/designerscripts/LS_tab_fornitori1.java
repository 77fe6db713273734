/*
 * Sizes panel1 to the full width with a fixed height of 300 times scale, then positions its fields
 * and buttons. Fields are stacked from top 0 with no gaps, each top read from the view above.
 * Buttons are placed relative to the fields and to the right edge. Widths and heights of the
 * fields are not set, so the existing values are used, and the later statements depend on the
 * earlier ones having run.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_tab_fornitori1{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("panel1").vw.setLeft((int)(0d));
views.get("panel1").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("panel1").vw.setTop((int)(0d));
// Panel height follows scale, not height: with scale 2 it is 600 pixels.
views.get("panel1").vw.setHeight((int)((300d * scale) - (0)));
views.get("btn_cancella_codice").vw.setTop((int)(0d));
// Temporary value; this top is replaced further down once btn_cancella_codice has been placed.
views.get("btn_cancella_descrizione").vw.setTop((int)(0d));
views.get("btn_keyboard").vw.setTop((int)(0d));
views.get("edt_codice").vw.setTop((int)(0d));
// No gap is added, so each field starts exactly where the previous one ends.
views.get("edt_descrizione").vw.setTop((int)(views.get("edt_codice").vw.getTop() + views.get("edt_codice").vw.getHeight()));
views.get("edt_via").vw.setTop((int)(views.get("edt_descrizione").vw.getTop() + views.get("edt_descrizione").vw.getHeight()));
views.get("edt_citta").vw.setTop((int)(views.get("edt_via").vw.getTop() + views.get("edt_via").vw.getHeight()));
views.get("edt_pv").vw.setTop((int)(views.get("edt_citta").vw.getTop() + views.get("edt_citta").vw.getHeight()));
// edt_pv and edt_cap get the same top, which puts them on one row.
views.get("edt_cap").vw.setTop((int)(views.get("edt_citta").vw.getTop() + views.get("edt_citta").vw.getHeight()));
views.get("edt_codice").vw.setLeft((int)(0d));
views.get("edt_descrizione").vw.setLeft((int)(0d));
views.get("edt_via").vw.setLeft((int)(0d));
views.get("edt_citta").vw.setLeft((int)(0d));
views.get("edt_pv").vw.setLeft((int)(0d));
// Places edt_cap to the right of edt_pv: with edt_pv 200 wide at left 0 and scale 2, its left is
// 220.
views.get("edt_cap").vw.setLeft((int)(views.get("edt_pv").vw.getLeft() + views.get("edt_pv").vw.getWidth() + (10d)*scale));
views.get("btn_cancella_codice").vw.setLeft((int)(views.get("edt_codice").vw.getLeft() + views.get("edt_codice").vw.getWidth() + (2d)*scale));
// The left is 2 times scale to the right of btn_cancella_codice's left edge, not its right edge.
views.get("btn_cancella_descrizione").vw.setLeft((int)(views.get("btn_cancella_codice").vw.getLeft() + (2d)*scale));
// Places this button directly under btn_cancella_codice, overriding the top of 0 set earlier.
views.get("btn_cancella_descrizione").vw.setTop((int)(views.get("btn_cancella_codice").vw.getTop() + views.get("btn_cancella_codice").vw.getHeight()));
// Right-aligns the keyboard button with a margin of 1 times scale: with width 1000, button width
// 100 and scale 2, its left is 898.
views.get("btn_keyboard").vw.setLeft((int)(100d / 100 * width - views.get("btn_keyboard").vw.getWidth() - (1d)*scale));
}
}
