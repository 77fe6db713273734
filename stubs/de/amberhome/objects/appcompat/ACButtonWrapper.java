// Stand-in for the amberhome AppCompat ACButtonWrapper: wraps an AppCompatButton.
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.widget.Button;
import androidx.appcompat.widget.AppCompatButton;
import anywheresoftware.b4a.objects.ButtonWrapper;

public class ACButtonWrapper extends ButtonWrapper {
    @Override
    protected Button newView(Context context) {
        return new AppCompatButton(context);
    }
}
