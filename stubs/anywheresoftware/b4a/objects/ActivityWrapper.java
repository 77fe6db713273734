// Stand-in for the B4A runtime's ActivityWrapper: the activity module's Activity object, wrapping its BALayout.
package anywheresoftware.b4a.objects;

import android.view.View;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends AbsObjectWrapper<BALayout> {
    private final BA ba;

    public ActivityWrapper(BA ba, String eventName) {
        this.ba = ba;
        setObject((BALayout) ba.vg);
    }

    public void reinitializeForShell(BA ba, String eventName) {
    }

    /** Loads the layout into the activity, sized to the activity. */
    public void LoadLayout(String layoutName, BA ba) {
        LayoutBuilder.loadLayout(layoutName, ba, getObject(), getWidth(), getHeight());
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    public void Finish() {
        ba.activity.finish();
    }

    public int getWidth() {
        return getObject().getWidth();
    }

    public int getHeight() {
        return getObject().getHeight();
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }
}
