// Stand-in for the amberhome AppCompat ACSwitchCompatWrapper: wraps a SwitchCompat (CheckedChange).
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.widget.CompoundButton;
import androidx.appcompat.widget.SwitchCompat;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;

public class ACSwitchCompatWrapper extends CompoundButtonWrapper<CompoundButton> {
    @Override
    protected CompoundButton newView(Context context) {
        return new SwitchCompat(context);
    }
}
