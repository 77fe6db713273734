// Stand-in for the amberhome AppCompat ACCheckBoxWrapper: wraps an AppCompatCheckBox (CheckedChange).
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.widget.CheckBox;
import androidx.appcompat.widget.AppCompatCheckBox;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;

public class ACCheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
    @Override
    protected CheckBox newView(Context context) {
        return new AppCompatCheckBox(context);
    }
}
