// Stand-in for the B4A runtime's EditTextWrapper: wraps an EditText (FocusChanged, EnterPressed).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText newView(Context context) {
        return new EditText(context);
    }

    @Override
    public void innerInitialize(final BA ba, String eventName, boolean keepOldObject) {
        super.innerInitialize(ba, eventName, keepOldObject);
        final EditText v = getObject();
        final String focus = sub(ba, eventName, "_focuschanged"), enter = sub(ba, eventName, "_enterpressed");
        if (focus != null)
            v.setOnFocusChangeListener((x, hasFocus) -> ba.raiseEventFromUI(v, focus, hasFocus));
        if (enter != null)
            v.setOnEditorActionListener((x, actionId, event) -> {
                ba.raiseEventFromUI(v, enter);
                return false;
            });
    }

    /** Shows the Done key on the soft keyboard. */
    public void setForceDoneButton(boolean force) {
        getObject().setImeOptions(force ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_UNSPECIFIED);
    }
}
