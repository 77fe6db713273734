/*
 * Tips are queued as three-element arrays (target view or null, title, text) and shown in order by
 * position. _index and _showing record where the guide is. The dark layer is built on the first
 * show, then emptied and refilled for each tip, and hidden rather than removed on close. Its
 * buttons call back into _shownexttip and _closetips, so stepping past the last tip closes the
 * guide with the same event as Skip. Setters only change fields that are read at the next show.
 */
package jet.server2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

// The tips guide: a dark layer over the activity that shows one tip at a time (a general tip in the middle, or a
// frame around a view with its title and text), with skip and next / done buttons; raises <event>_OnHide(index).
public class dotips extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static HashMap<String, Method> htSubs;
	/**
	 * class_globals runs on every initialize, so re-initializing an instance also empties its tip
	 * list.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "jet.server2.dotips");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public BA _callerba = null;
public Object _module = null;
public ActivityWrapper _activity = null;
public String _eventname = "";
public ArrayList<Object[]> _tips = null;
public int _index = 0;
public boolean _showing = false;
public BALayout _layer = null;
public String _nexttext = "";
public String _donetext = "";
public String _skiptext = "";
public int _titlesize = 0;
public int _bodysize = 0;
public int _titlecolor = 0;
public int _desccolor = 0;
public int _descposition = 0;
public int _highlightpadding = 0;
public int _highlightradius = 0;
public int _buttoncolor = 0;
public int _highlightcolor = 0;
public String  _class_globals() throws Exception{
_tips = new ArrayList<Object[]>();
// Starts at -1 so the first _shownexttip shows the tip at index 0.
_index = -1;
_showing = false;
return "";
}
public String  _initialize(BA _ba,Object _mod,ActivityWrapper _act,String _event) throws Exception{
innerInitialize(_ba);
_callerba = _ba;
_module = _mod;
_activity = _act;
// Lower-cased once here because the hide event name is built by appending "_onhide" to it.
_eventname = _event.toLowerCase(BA.cul);
_applydefaults();
return "";
}
public String  _applydefaults() throws Exception{
_nexttext = "Next";
_donetext = "Done";
_skiptext = "Skip";
// Text sizes go to TextView.setTextSize and so are in sp. Padding and radius are dip values,
// converted each time a tip is shown.
_titlesize = 20;
_bodysize = 16;
_titlecolor = Color.WHITE;
_desccolor = Color.WHITE;
_descposition = 0;
_highlightpadding = 8;
_highlightradius = 8;
_buttoncolor = Color.DKGRAY;
_highlightcolor = Color.WHITE;
return "";
}
public String  _clear() throws Exception{
// Closes without raising the event, so a reset never reports a hide to the caller.
_closetips(false);
_tips.clear();
_index = -1;
return "";
}
public String  _setnexttext(String _t) throws Exception{ _nexttext = _t; return ""; }
public String  _setdonetext(String _t) throws Exception{ _donetext = _t; return ""; }
public String  _setskiptext(String _t) throws Exception{ _skiptext = _t; return ""; }
public String  _settitlesize(int _s) throws Exception{ _titlesize = _s; return ""; }
public String  _setbodysize(int _s) throws Exception{ _bodysize = _s; return ""; }
public String  _settitlecolor(int _c) throws Exception{ _titlecolor = _c; return ""; }
public String  _setdesccolor(int _c) throws Exception{ _desccolor = _c; return ""; }
public String  _setdescposition(int _p) throws Exception{ _descposition = _p; return ""; }
public String  _sethighlightpadding(int _p) throws Exception{ _highlightpadding = _p; return ""; }
public String  _sethighlightradius(int _r) throws Exception{ _highlightradius = _r; return ""; }
public String  _setbuttoncolor(int _c) throws Exception{ _buttoncolor = _c; return ""; }
public String  _sethighlightcolor(int _c) throws Exception{ _highlightcolor = _c; return ""; }
public String  _addgeneraltip(String _title,String _desc) throws Exception{
// A null in slot 0 is the only thing that marks a general tip for _showtipat.
_tips.add(new Object[]{null, _title, _desc});
return "";
}
public String  _addtipforview(ConcreteViewWrapper _v,String _title,String _desc) throws Exception{
// The view itself is stored, not its position. Its position is read when its tip is shown, so it
// should be laid out by then.
_tips.add(new Object[]{_v.getObject(), _title, _desc});
return "";
}
public boolean  _getistipsshowing() throws Exception{
return _showing;
}
public boolean  _gettipvisible() throws Exception{
return _layer != null && _layer.getVisibility() == View.VISIBLE;
}
public String  _shownexttip() throws Exception{
return _showtipat(_index + 1);
}
public String  _showtipat(int _i) throws Exception{
// Any index at or past the end, including the step after the last tip, closes the guide and raises
// the hide event instead of drawing.
if (_i >= _tips.size()) {
_closetips(true);
return "";
}
_index = _i;
_showing = true;
// Created once, sized to the activity as it is at that moment, and reused by every later tip.
if (_layer == null) {
_layer = new BALayout(_callerba.context);
_layer.setBackgroundColor(Color.argb(200, 0, 0, 0));
_layer.setClickable(true);
// above the screen's raised buttons too, so the guide draws over them and takes their taps
_layer.setElevation(__c.DipToCurrent(100));
_activity.AddView(_layer, 0, 0, _activity.getWidth(), _activity.getHeight());
}
// Drops the previous tip's frame, labels and buttons before this tip's views are added.
_layer.removeAllViews();
_layer.setVisibility(View.VISIBLE);
Object[] _tip = _tips.get(_i);
int _w = _activity.getWidth();
int _h = _activity.getHeight();
int _pad = __c.DipToCurrent(_highlightpadding);
int _texttop = _h / 3;
View _target = (View) _tip[0];
if (_target != null) {
int[] _at = new int[2], _base = new int[2];
_target.getLocationInWindow(_at);
// Both positions are in window coordinates, so subtracting the layer's position gives the target's
// place inside the layer.
_layer.getLocationInWindow(_base);
View _frame = new View(_callerba.context);
GradientDrawable _gd = new GradientDrawable();
_gd.setCornerRadius(__c.DipToCurrent(_highlightradius));
_gd.setStroke(__c.DipToCurrent(3), _highlightcolor);
_frame.setBackground(_gd);
// Example at density 2 with padding 8 (16 px): a 100 px tall target at window y 400, with the
// layer at y 50, gives a frame top of 334. The text then starts at 334 + 100 + 48 = 482, which on
// a 1600 px screen is above the middle, so it stays there.
int _top = _at[1] - _base[1] - _pad;
_layer.addView(_frame, new BALayout.LayoutParams(_at[0] - _base[0] - _pad, _top, _target.getWidth() + 2 * _pad, _target.getHeight() + 2 * _pad));
_texttop = _top + _target.getHeight() + 3 * _pad;
// Text that would start below the middle moves 200 dip above the frame instead. With a frame top
// of 1134 at density 2, 1282 exceeds 800 and becomes 1134 - 400 = 734. The result is clamped to 0
// for frames near the top.
if (_texttop > _h / 2) _texttop = Math.max(0, _top - __c.DipToCurrent(200));
}
// The title gets a 60 dip band and the text the 100 dip band below it, both across the full width
// less padding on each side.
_layer.addView(_label((String) _tip[1], _titlesize, _titlecolor), new BALayout.LayoutParams(_pad, _texttop, _w - 2 * _pad, __c.DipToCurrent(60)));
_layer.addView(_label((String) _tip[2], _bodysize, _desccolor), new BALayout.LayoutParams(_pad, _texttop + __c.DipToCurrent(60), _w - 2 * _pad, __c.DipToCurrent(100)));
int _bw = __c.DipToCurrent(120), _bh = __c.DipToCurrent(48);
_layer.addView(_button(_skiptext, false), new BALayout.LayoutParams(_pad, _h - _bh - _pad, _bw, _bh));
// On the last tip the right button shows the done text but still calls _shownexttip, which lands
// past the end and closes the guide.
_layer.addView(_button(_i == _tips.size() - 1 ? _donetext : _nexttext, true), new BALayout.LayoutParams(_w - _bw - _pad, _h - _bh - _pad, _bw, _bh));
return "";
}
public TextView  _label(String _text,int _size,int _color) throws Exception{
TextView _l = new TextView(_callerba.context);
_l.setText(_text);
_l.setTextSize(_size);
_l.setTextColor(_color);
_l.setGravity(Gravity.CENTER);
return _l;
}
public Button  _button(String _text,final boolean _next) throws Exception{
Button _b = new Button(_callerba.context);
_b.setText(_text);
_b.setTextColor(Color.WHITE);
_b.setBackgroundColor(_buttoncolor);
_b.setOnClickListener(new View.OnClickListener() {
public void onClick(View _v) {
try {
// Skip closes at the current index, so the hide event reports which tip the user left the guide
// at.
if (_next) _shownexttip(); else _closetips(true);
} catch (Exception _e) {
throw new RuntimeException(_e);
}
}
});
return _b;
}
public String  _closetips(boolean _raiseevent) throws Exception{
// The guard means a second close neither hides again nor raises a second event.
if (!_showing) return "";
_showing = false;
// Only hidden, so the next show finds the same layer and skips rebuilding it.
if (_layer != null) _layer.setVisibility(View.GONE);
if (_raiseevent) _callerba.raiseEvent(this, _eventname + "_onhide", _index);
return "";
}
@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
	}
}
