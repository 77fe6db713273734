// Stand-in for the B4A runtime's Msgbox: keeps the modal message boxes open, to close them when their activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;
import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    static final ArrayList<Dialog> open = new ArrayList<Dialog>();

    public static void track(Dialog d, boolean showing) {
        if (showing)
            open.add(d);
        else
            open.remove(d);
    }

    /**
     * Modal call (main thread): shows the dialog, then dispatches the main queue's messages one by one
     * (MessageQueue.next() by reflection) until the dialog closes. Returns result[0], which the dialog's
     * button listeners set before it closes (the caller sets the default first).
     */
    public static int runModal(Dialog d, int[] result) {
        d.show();
        track(d, true);
        try {
            java.lang.reflect.Method next = android.os.MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            android.os.MessageQueue queue = android.os.Looper.myQueue();
            while (d.isShowing()) {
                android.os.Message m = (android.os.Message) next.invoke(queue);
                if (m == null)
                    break;
                m.getTarget().dispatchMessage(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            track(d, false);
        }
        return result[0];
    }

    /** Closes the open modal message boxes (their Msgbox calls return DialogResponse.CANCEL). */
    public static void dismiss(boolean closeAll) {
        isDismissing = true;
        for (Dialog d : new ArrayList<Dialog>(open))
            d.dismiss();
        open.clear();
    }
}
