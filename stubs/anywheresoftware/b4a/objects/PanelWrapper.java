// Stand-in for the B4A runtime's PanelWrapper: wraps a ViewGroup (a BALayout when created here) that places views absolutely.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import java.util.ArrayList;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
    @Override
    protected ViewGroup newView(Context context) {
        return new BALayout(context);
    }

    /** Loads the layout into the panel, sized to the panel (a panel made in code and not sized yet: to the activity). */
    public void LoadLayout(String layoutName, BA ba) {
        boolean unsized = getWidth() == 0 && getHeight() == 0 && ba.vg != null;
        LayoutBuilder.loadLayout(layoutName, ba, getObject(), unsized ? ba.vg.getWidth() : getWidth(), unsized ? ba.vg.getHeight() : getHeight());
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
    }

    /** The child view at the index, in a ConcreteViewWrapper. */
    public ConcreteViewWrapper GetView(int index) {
        ConcreteViewWrapper w = new ConcreteViewWrapper();
        w.setObject(getObject().getChildAt(index));
        return w;
    }

    /** The child view at the index. */
    public Object Get(int index) {
        return getObject().getChildAt(index);
    }

    /** The number of child views. */
    public int getSize() {
        return getObject().getChildCount();
    }

    public void RemoveAllViews() {
        getObject().removeAllViews();
    }

    /** All the views inside the panel, depth first. */
    public BA.IterableList GetAllViewsRecursive() {
        final ArrayList<View> all = new ArrayList<>();
        addAll(getObject(), all);
        return new BA.IterableList() {
            public int getSize() {
                return all.size();
            }

            public Object Get(int index) {
                return all.get(index);
            }
        };
    }

    private static void addAll(ViewGroup group, ArrayList<View> all) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            all.add(v);
            if (v instanceof ViewGroup) addAll((ViewGroup) v, all);
        }
    }

    /** Moves and sizes the panel (the duration is not animated). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        setLeft(left);
        setTop(top);
        setWidth(width);
        setHeight(height);
    }
}
