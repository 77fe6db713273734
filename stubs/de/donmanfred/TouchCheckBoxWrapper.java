// Stand-in for donmanfred's TouchCheckBoxWrapper: a check box that raises OnCheckedChanged.
package de.donmanfred;

import android.widget.CompoundButton;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;

public class TouchCheckBoxWrapper extends CompoundButtonWrapper<CompoundButton> {
    @Override
    protected String checkedEvent() {
        return "_oncheckedchanged";
    }

    public boolean isChecked() {
        return getChecked();
    }
}
