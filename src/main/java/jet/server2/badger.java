/*
 * Draws a numeric badge over any view by adding a drawable to that view's overlay, so the view's
 * own content and layout are left alone. Each _setbadgecount call rebuilds the overlay from
 * scratch. Apart from the framework link set up by _initialize, nothing is kept between calls.
 */
package jet.server2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class badger extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static HashMap<String, Method> htSubs;
	/**
	 * ba is built once per instance. The sub table is loaded only for the first instance and then
	 * shared through the static htSubs.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "jet.server2.badger");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
// Draws the count in a red circle at the top right corner of the view; 0 or less removes the badge.
public String  _setbadgecount(B4XViewWrapper _v,int _count) throws Exception{
final View _view = (View) _v.getObject();
final String _text = BA.NumberToString(_count);
final float _r = __c.DipToCurrent(10);
// Clearing first makes a second call replace the old badge instead of stacking a new one on top.
// It also removes any other drawable on this overlay.
_view.getOverlay().clear();
if (_count > 0) {
_view.getOverlay().add(new Drawable() {
public void draw(Canvas _c) {
Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
_p.setColor(Color.RED);
// The radius is 10 dip, so the centre sits one radius in from the right and top edges. At density
// 2 that is 20 px.
_c.drawCircle(_view.getWidth() - _r, _r, _r, _p);
_p.setColor(Color.WHITE);
_p.setTextSize(_r);
_p.setTextAlign(Paint.Align.CENTER);
// The baseline at 4/3 of the radius (about 27 px at density 2) places text sized to the radius
// near the middle of the circle.
_c.drawText(_text, _view.getWidth() - _r, _r * 4 / 3, _p);
}
public void setAlpha(int _alpha) {}
public void setColorFilter(ColorFilter _filter) {}
public int getOpacity() { return PixelFormat.TRANSLUCENT; }
});
}
// Redraws so the added or removed badge shows at once.
_view.invalidate();
return "";
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
	}
}
