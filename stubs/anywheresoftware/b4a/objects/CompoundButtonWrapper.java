// Stand-in for the B4A runtime's CompoundButtonWrapper (and its CheckBoxWrapper): checked state and CheckedChange.
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
    /** The suffix of the event raised when the checked state changes (with the new state). */
    protected String checkedEvent() {
        return "_checkedchange";
    }

    @Override
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        final T v = getObject();
        final String changed = sub(ba, eventName, checkedEvent());
        if (changed != null)
            v.setOnCheckedChangeListener((x, checked) -> ba.raiseEventFromUI(v, changed, checked));
    }

    public boolean getChecked() {
        return getObject().isChecked();
    }

    public void setChecked(boolean checked) {
        getObject().setChecked(checked);
    }

    public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
    }
}
