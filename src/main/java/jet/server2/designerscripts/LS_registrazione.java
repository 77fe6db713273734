/*
 * Lays out one screen by setting pixel sizes and positions on views looked up by name, with sizes
 * taken as percentages of width and height and gaps multiplied by scale. The views are stacked top
 * to bottom: each top is computed from the top and height of the view above it, so the statements
 * must run in this order. Every name used must be in the map, or views.get returns null and the
 * .vw access throws.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_registrazione{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
views.get("pnltesta").vw.setLeft((int)(0d));
views.get("pnltesta").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("pnltesta").vw.setHeight((int)((5d / 100 * height)));
views.get("tablayout").vw.setLeft((int)(0d));
views.get("tablayout").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("tablayout").vw.setHeight((int)((7d / 100 * height)));
// tablayout's top is pnltesta's bottom plus 1 times scale; pnltesta's top is never set here, so it
// keeps the top it already had. With height 800, scale 2 and pnltesta at top 0: height 40, so
// tablayout's top is 42.
views.get("tablayout").vw.setTop((int)(views.get("pnltesta").vw.getTop() + views.get("pnltesta").vw.getHeight() + (1d)*scale));
views.get("paginaprincipale").vw.setLeft((int)(0d));
views.get("paginaprincipale").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("paginaprincipale").vw.setHeight((int)((69d / 100 * height)));
views.get("paginaprincipale").vw.setTop((int)(views.get("tablayout").vw.getTop() + views.get("tablayout").vw.getHeight() + (1d)*scale));
// Width is set before left because the centring formula below reads it back.
views.get("btnesci").vw.setHeight((int)((10d / 100 * height)));
views.get("btnesci").vw.setWidth((int)((30d / 100 * width)));
// Centres the button: with width 1000 the button is 300 wide and its left is (1000 - 300) / 2 =
// 350.
views.get("btnesci").vw.setLeft((int)((100d / 100 * width - views.get("btnesci").vw.getWidth()) / 2d));
views.get("btnesci").vw.setTop((int)(views.get("paginaprincipale").vw.getTop() + views.get("paginaprincipale").vw.getHeight() + (3d)*scale));
views.get("btnavanti").vw.setHeight((int)((10d / 100 * height)));
views.get("btnavanti").vw.setWidth((int)((32d / 100 * width)));
views.get("btnavanti").vw.setTop((int)(views.get("paginaprincipale").vw.getTop() + views.get("paginaprincipale").vw.getHeight() + (3d)*scale));
// Right-aligns the button: with width 1000 it is 320 wide, so its left is 680.
views.get("btnavanti").vw.setLeft((int)(100d / 100 * width - views.get("btnavanti").vw.getWidth()));
views.get("btndietro").vw.setHeight((int)((10d / 100 * height)));
views.get("btndietro").vw.setWidth((int)((32d / 100 * width)));
views.get("btndietro").vw.setTop((int)(views.get("paginaprincipale").vw.getTop() + views.get("paginaprincipale").vw.getHeight() + (3d)*scale));
views.get("btndietro").vw.setLeft((int)(0d));
views.get("pnlpiede").vw.setLeft((int)(0d));
views.get("pnlpiede").vw.setWidth((int)((100d / 100 * width) - (0)));
views.get("pnlpiede").vw.setHeight((int)((9d / 100 * height)));
// The three buttons share the same top and height, so reading btnavanti gives the same footer top
// as either of the others.
views.get("pnlpiede").vw.setTop((int)(views.get("btnavanti").vw.getTop() + views.get("btnavanti").vw.getHeight() + (1d)*scale));
}
}
