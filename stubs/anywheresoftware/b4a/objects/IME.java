// Stand-in for the B4A IME library: shows and hides the soft keyboard.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import anywheresoftware.b4a.BA;

public class IME {
    /** The IME events (HeightChanged ...) are not handled by the project: nothing to set up. */
    public void Initialize(String eventName) {
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses the view and shows the keyboard for it. */
    public void ShowKeyboard(View view) {
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, 0);
    }

    /** Hides the keyboard of the activity. */
    public void HideKeyboard(BA ba) {
        View v = ba.activity.getCurrentFocus();
        if (v == null) v = ba.activity.getWindow().getDecorView();
        imm(ba.activity).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
