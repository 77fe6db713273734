/*
 * Scales all views, then lays out the header panels and a grid of buttons inside the menu panel as
 * fractions of width and height. Each step reads sizes written by earlier lines, so the order of
 * statements is the layout's dependency chain. The worked numbers below assume width 320, height
 * 480 and scale 1.
 */
package jet.server2.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.LinkedHashMap;

public class LS_menuprincipale{

public static void LS_general(LinkedHashMap<String, ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3);

// Scaling runs before the explicit sizes below, so those sizes override it. Positions that are
// never set, such as the tops of pnltesta and btconnect, keep their scaled values.
LayoutBuilder.scaleAll(views);
views.get("pnltesta").vw.setWidth((int)((100d / 100 * width)));
// 7% of 480 is 33.6, which is truncated to 33.
views.get("pnltesta").vw.setHeight((int)((7d / 100 * height)));
views.get("pnltesta").vw.setLeft((int)((0)));
views.get("pnlazienda").vw.setWidth((int)((100d / 100 * width)));
views.get("pnlazienda").vw.setLeft((int)((0)));
views.get("pnlazienda").vw.setHeight((int)((6d / 100 * height)));
// label1's width is assigned three times; only the 60% value set further down holds when the
// method ends.
views.get("label1").vw.setWidth((int)((50d / 100 * width)));
views.get("label1").vw.setWidth((int)((views.get("pnlazienda").vw.getWidth())));
views.get("label1").vw.setHeight((int)((views.get("pnlazienda").vw.getHeight())));
views.get("imageview1").vw.setWidth((int)((100d / 100 * width)));
views.get("label1").vw.setWidth((int)((60d / 100 * width)));
views.get("label1").vw.setLeft((int)((0)));
views.get("btconnect").vw.setWidth((int)((45d / 100 * width)));
views.get("btconnect").vw.setHeight((int)((views.get("label1").vw.getHeight())));
// This left depends on label1's final width, but btconnect is resized and repositioned again
// further down, so only the later values hold.
views.get("btconnect").vw.setLeft((int)((views.get("label1").vw.getLeft()+views.get("label1").vw.getWidth()+1d*scale)));
views.get("pnlmenu").vw.setLeft((int)((0)));
views.get("pnlmenu").vw.setTop((int)((views.get("pnlazienda").vw.getTop()+views.get("pnlazienda").vw.getHeight()+1d*scale)));
// Fills the height left after both header panels and 2 scale units of gaps: 480 - 33 - 28 - 2 =
// 417.
views.get("pnlmenu").vw.setHeight((int)((100d / 100 * height-views.get("pnltesta").vw.getHeight()-views.get("pnlazienda").vw.getHeight()-2d*scale)));
// (320 + 32 - 20) / 2 = 166. Button4 and btnaggiorna copy this width.
views.get("button1").vw.setWidth((int)((((100d / 100 * width)+(10d / 100 * width)-(20d*scale))/2d)));
// 417 / 2.5 = 166.8, truncated to 166.
views.get("button1").vw.setHeight((int)((views.get("pnlmenu").vw.getHeight()/(double)2.5)));
views.get("button1").vw.setLeft((int)((10d*scale)));
// This width, (320 - 64) / 2 = 128, replaces the 45% width set above. Button3, button6 and button8
// copy it.
views.get("btconnect").vw.setWidth((int)((((100d / 100 * width)-(20d / 100 * width))/2d)));
// 166 / 3 - 5 gives about 50.3, truncated to 50.
views.get("btconnect").vw.setHeight((int)((views.get("button1").vw.getHeight()/(double)3-5d*scale)));
// Right-aligns btconnect with a 10-unit margin: 320 - 128 - 10 = 182.
views.get("btconnect").vw.setLeft((int)((100d / 100 * width)-views.get("btconnect").vw.getWidth()-10d*scale));
views.get("button3").vw.setWidth((int)((views.get("btconnect").vw.getWidth())));
// Two thirds of button1's height minus 5: 166 / 3 * 2 - 5 gives about 105.7, truncated to 105.
views.get("button3").vw.setHeight((int)((views.get("button1").vw.getHeight()/(double)3*2-5d*scale)));
views.get("button3").vw.setLeft((int)((100d / 100 * width)-views.get("button3").vw.getWidth()-10d*scale));
views.get("button3").vw.setTop((int)((views.get("btconnect").vw.getTop()+views.get("btconnect").vw.getHeight()+10d*scale)));
views.get("button5").vw.setWidth((int)((views.get("button3").vw.getWidth())));
views.get("button5").vw.setLeft((int)((10d*scale)));
views.get("button5").vw.setTop((int)((views.get("button1").vw.getTop()+views.get("button1").vw.getHeight()+10d*scale)));
views.get("button5").vw.setHeight((int)((views.get("button3").vw.getHeight())));
views.get("button4").vw.setWidth((int)((views.get("button1").vw.getWidth())));
views.get("button4").vw.setHeight((int)((views.get("button1").vw.getHeight())));
// Aligns button4's right edge with btconnect's right edge: 182 + 128 - 166 = 144.
views.get("button4").vw.setLeft((int)((views.get("btconnect").vw.getLeft()+views.get("btconnect").vw.getWidth()-views.get("button4").vw.getWidth())));
views.get("button4").vw.setTop((int)((views.get("button3").vw.getTop()+views.get("button3").vw.getHeight()+10d*scale)));
views.get("button6").vw.setWidth((int)((views.get("btconnect").vw.getWidth())));
views.get("button6").vw.setLeft((int)((10d*scale)));
views.get("button6").vw.setTop((int)((views.get("button5").vw.getTop()+views.get("button5").vw.getHeight()+10d*scale)));
views.get("button6").vw.setHeight((int)((views.get("btconnect").vw.getHeight())));
views.get("btnaggiorna").vw.setWidth((int)((views.get("button1").vw.getWidth())));
views.get("btnaggiorna").vw.setLeft((int)((10d*scale)));
views.get("btnaggiorna").vw.setTop((int)((views.get("button6").vw.getTop()+views.get("button6").vw.getHeight()+10d*scale)));
// One seventh of the menu panel minus 5: 417 / 7 - 5 gives about 54.6, truncated to 54.
views.get("btnaggiorna").vw.setHeight((int)((views.get("pnlmenu").vw.getHeight()/(double)7-5d*scale)));
views.get("button8").vw.setTop((int)((views.get("btnaggiorna").vw.getTop())));
views.get("button8").vw.setWidth((int)((views.get("btconnect").vw.getWidth())));
views.get("button8").vw.setHeight((int)((views.get("btnaggiorna").vw.getHeight())));
views.get("button8").vw.setLeft((int)((views.get("btconnect").vw.getLeft()+views.get("btconnect").vw.getWidth()-views.get("button8").vw.getWidth())));
views.get("lblversione").vw.setHeight((int)((views.get("pnlazienda").vw.getHeight())));
views.get("lblversione").vw.setWidth((int)((10d / 100 * width)));
// Subtracts the label width twice, so the label ends one width short of the right edge: 320 - 32 -
// 32 = 256.
views.get("lblversione").vw.setLeft((int)((100d / 100 * width)-views.get("lblversione").vw.getWidth()-views.get("lblversione").vw.getWidth()));
}
}
