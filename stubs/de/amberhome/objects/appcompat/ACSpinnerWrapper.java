// Stand-in for the amberhome AppCompat ACSpinnerWrapper: wraps an AppCompatSpinner holding a list of strings.
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.widget.Spinner;
import androidx.appcompat.widget.AppCompatSpinner;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class ACSpinnerWrapper extends SpinnerWrapper {
    @Override
    protected Spinner newView(Context context) {
        return new AppCompatSpinner(context);
    }

    public void AddAll(List items) {
        for (Object item : items.getObject()) items().add(String.valueOf(item));
    }
}
