// Stand-in for amberhome's DesignSupport Snackbar: a short message bar at the bottom of a view, gone after its duration.
package de.amberhome.objects;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class SnackbarWrapper {
    private ViewGroup parent, bar;
    private int duration;

    /** parent: the view to show the bar in; duration: milliseconds (-1 short, 0 long). A tap raises eventName_Click. */
    public void Initialize(final BA ba, String eventName, Object parent, CharSequence text, int duration) {
        if (parent instanceof AbsObjectWrapper) parent = ((AbsObjectWrapper<?>) parent).getObject();
        this.parent = (ViewGroup) parent;
        this.duration = duration > 0 ? duration : duration == -1 ? 1500 : 2750;
        LinearLayout l = new LinearLayout(ba.context);
        l.setBackgroundColor(0xFF323232);
        l.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * ba.context.getResources().getDisplayMetrics().density);
        l.setPadding(pad, 0, pad, 0);
        TextView t = new TextView(ba.context);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        l.addView(t);
        final String event = eventName.toLowerCase(BA.cul) + "_click";
        l.setOnClickListener(v -> ba.raiseEvent(bar, event));
        bar = l;
    }

    /** The bar (a ViewGroup holding the message TextView). */
    public View getView() {
        return bar;
    }

    public void Show() {
        int h = (int) (48 * bar.getResources().getDisplayMetrics().density);
        if (parent instanceof BALayout)
            parent.addView(bar, new BALayout.LayoutParams(0, parent.getHeight() - h, parent.getWidth(), h));
        else
            parent.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        bar.postDelayed(() -> parent.removeView(bar), duration);
    }
}
