// Stand-in for the amberhome DesignSupport FloatlabelEditTextWrapper: an edit text whose hint is its label.
package de.amberhome.objects;

import android.content.Context;
import android.widget.EditText;
import androidx.appcompat.widget.AppCompatEditText;
import anywheresoftware.b4a.objects.EditTextWrapper;

public class FloatlabelEditTextWrapper extends EditTextWrapper {
    @Override
    protected EditText newView(Context context) {
        return new AppCompatEditText(context);
    }
}
