// Stand-in for the B4A runtime's ViewWrapper: the base of the view wrappers (layout, colour, tag, click events).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import de.amberhome.objects.appcompat.ACToolbarLightWrapper;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Creates the view of this wrapper's kind; the wrappers that can be initialized from code override it. */
    protected T newView(Context context) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot be created from code");
    }

    public void Initialize(BA ba, String eventName) {
        setObject(newView(ba.context));
        innerInitialize(ba, eventName, false);
    }

    /** The full event sub name (lower case) when the module has that sub, else null. */
    protected static String sub(BA ba, String eventName, String event) {
        String name = eventName.toLowerCase(BA.cul) + event;
        return eventName.length() > 0 && ba.subExists(name) ? name : null;
    }

    /** Installs the listeners that raise eventName_click and eventName_longclick with the view as sender. */
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        final T v = getObject();
        final String click = sub(ba, eventName, "_click"), longClick = sub(ba, eventName, "_longclick");
        if (click != null)
            v.setOnClickListener(x -> ba.raiseEventFromUI(v, click));
        if (longClick != null)
            v.setOnLongClickListener(x -> {
                ba.raiseEventFromUI(v, longClick);
                return true;
            });
    }

    /** The wrapper that fits a view that has no field of its own. */
    public static ViewWrapper<?> defaultWrapperFor(View v) {
        if (v instanceof EditText) return new EditTextWrapper();
        if (v instanceof CheckBox) return new CompoundButtonWrapper.CheckBoxWrapper();
        if (v instanceof CompoundButton) return new CompoundButtonWrapper<CompoundButton>();
        if (v instanceof Button) return new ButtonWrapper();
        if (v instanceof TextView) return new LabelWrapper();
        if (v instanceof ImageView) return new ImageViewWrapper();
        if (v instanceof ProgressBar) return new ProgressBarWrapper();
        if (v instanceof Spinner) return new SpinnerWrapper();
        if (v instanceof ScrollView) return new ScrollViewWrapper();
        if (v instanceof Toolbar) return new ACToolbarLightWrapper();
        if (v instanceof ViewGroup) return new PanelWrapper();
        return new ConcreteViewWrapper();
    }

    // Layout: the position and size are those of the view's LayoutParams (BALayout.LayoutParams in a B4A panel).
    private ViewGroup.LayoutParams params() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null ? lp : new BALayout.LayoutParams(0, 0, 0, 0);
    }

    public int getLeft() {
        ViewGroup.LayoutParams lp = params();
        if (lp instanceof BALayout.LayoutParams) return ((BALayout.LayoutParams) lp).left;
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).leftMargin : getObject().getLeft();
    }

    public int getTop() {
        ViewGroup.LayoutParams lp = params();
        if (lp instanceof BALayout.LayoutParams) return ((BALayout.LayoutParams) lp).top;
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).topMargin : getObject().getTop();
    }

    public int getWidth() {
        int w = params().width;
        return w >= 0 ? w : getObject().getWidth();
    }

    public int getHeight() {
        int h = params().height;
        return h >= 0 ? h : getObject().getHeight();
    }

    public void setLeft(int left) {
        ViewGroup.LayoutParams lp = params();
        if (lp instanceof BALayout.LayoutParams) ((BALayout.LayoutParams) lp).left = left;
        else if (lp instanceof ViewGroup.MarginLayoutParams) ((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
        getObject().setLayoutParams(lp);
    }

    public void setTop(int top) {
        ViewGroup.LayoutParams lp = params();
        if (lp instanceof BALayout.LayoutParams) ((BALayout.LayoutParams) lp).top = top;
        else if (lp instanceof ViewGroup.MarginLayoutParams) ((ViewGroup.MarginLayoutParams) lp).topMargin = top;
        getObject().setLayoutParams(lp);
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = params();
        lp.width = width;
        getObject().setLayoutParams(lp);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = params();
        lp.height = height;
        getObject().setLayoutParams(lp);
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public boolean RequestFocus() {
        return getObject().requestFocus();
    }
}
