// Stand-in for flm's BetterDialogs library: a modal message box whose texts are HTML, returning the pressed button.
package flm.b4a.betterdialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class BetterDialogs {
    /**
     * Shows the dialog (title, message and button texts are HTML; an empty button text hides the button; icon is
     * a Drawable, a Bitmap or null) and waits for a button: DialogResponse.POSITIVE, CANCEL (middle button, back) or NEGATIVE.
     */
    public static int MsgBox(String title, String message, String positive, String cancel, String negative, Object icon,
            BA ba) {
        Activity a = ba.activity != null && !ba.activity.isFinishing() ? ba.activity : null;
        if (a == null && BA.visibleActivityBA() != null) a = BA.visibleActivityBA().activity;
        if (a == null) return DialogResponse.CANCEL;
        final int[] result = {DialogResponse.CANCEL};
        DialogInterface.OnClickListener l = (d, which) -> result[0] = which;
        AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(html(title)).setMessage(html(message));
        if (positive.length() > 0) b.setPositiveButton(html(positive), l);
        if (cancel.length() > 0) b.setNeutralButton(html(cancel), l);
        if (negative.length() > 0) b.setNegativeButton(html(negative), l);
        if (icon instanceof AbsObjectWrapper) icon = ((AbsObjectWrapper<?>) icon).getObjectOrNull();
        if (icon instanceof Bitmap) icon = new BitmapDrawable(a.getResources(), (Bitmap) icon);
        if (icon instanceof Drawable) b.setIcon((Drawable) icon);
        return Msgbox.runModal(b.create(), result);
    }

    private static CharSequence html(String s) {
        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
    }
}
