// Stand-in for the B4A runtime's Common: the keywords (dialogs, toasts, starting modules, CallSub, Wait For, Sleep, helpers).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Toast;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import java.lang.ref.WeakReference;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    /**
     * Density stays 1 unless something sets it, so DipToCurrent returns its argument unchanged and
     * LayoutBuilder.scaleAll does nothing. In B4A, Density comes from the device's display
     * metrics.
     */
    public static float Density = 1f;
    public static final Colors Colors = new Colors();
    public static final Bit Bit = new Bit();
    public static final DialogResponse DialogResponse = new DialogResponse();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final Gravity Gravity = new Gravity();
    public static final KeyCodes KeyCodes = new KeyCodes();
    public static final Regex Regex = new Regex();
    private static final Random random = new Random();
    // ---- logging, numbers and strings

    public static void LogImpl(String logId, String message, int color) {
        // logId and color are ignored, and the message goes to standard output rather than to the
        // Android log that B4A writes to.
        System.out.println(message);
    }

    public static int DipToCurrent(int length) {
        return (int) (Density * length);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * (ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth()
                : ba.context.getResources().getDisplayMetrics().widthPixels));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * (ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight()
                : ba.context.getResources().getDisplayMetrics().heightPixels));
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static double Sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double Round2(double value, int digits) {
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }

    /** A random int from min (included) to max (excluded). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean IsNumber(String text) {
        try {
            double d = Double.parseDouble(text);
            return !Double.isNaN(d) && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String GetType(Object o) {
        return o == null ? "null" : o.getClass().getName();
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>(Arrays.asList(array)));
        return l;
    }

    public static List ArrayToList(int[] array) {
        List l = new List();
        l.setObject(new ArrayList<Object>());
        for (int i : array)
            l.getObject().add(i);
        return l;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static B4AException LastException(BA ba) {
        B4AException e = new B4AException();
        e.setObject(ba.getLastException());
        return e;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.InitializeSample(dir, fileName, maxWidth, maxHeight);
        return b;
    }

    /** Ends the process, as B4A does (under Robolectric the kill is only recorded). */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // ---- toasts and dialogs

    public static void ToastMessageShow(final CharSequence message, final boolean longDuration) {
        runOnMain(new Runnable() {
            public void run() {
                Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            BA.handler.post(r);
    }

    /** The activity a dialog of ba is shown on: ba's own, else the one in front; null when none is visible. */
    private static Activity dialogActivity(BA ba) {
        if (ba.activity != null && !ba.activity.isFinishing())
            return ba.activity;
        WeakReference<BA> own = ba.processBA.sharedProcessBA.activityBA;
        if (own != null && own.get() != null && own.get().activity != null && !own.get().activity.isFinishing())
            return own.get().activity;
        BA front = BA.visibleActivityBA();
        return front == null ? null : front.activity;
    }

    private static AlertDialog.Builder builder(Activity a, CharSequence message, CharSequence title, String positive,
            String cancel, String negative, Bitmap icon, DialogInterface.OnClickListener l) {
        AlertDialog.Builder b = new AlertDialog.Builder(a).setMessage(message).setTitle(title);
        if (positive.length() > 0)
            b.setPositiveButton(positive, l);
        if (cancel.length() > 0)
            b.setNeutralButton(cancel, l);
        if (negative.length() > 0)
            b.setNegativeButton(negative, l);
        if (icon != null)
            b.setIcon(new BitmapDrawable(a.getResources(), icon));
        return b;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /**
     * Shows the dialog and waits for a button, dispatching the main thread's messages meanwhile (a nested loop over
     * MessageQueue.next(), which waits when the queue is empty). Returns DialogResponse.POSITIVE, CANCEL (the middle
     * button, back or dismissal) or NEGATIVE.
     */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        Activity a = dialogActivity(ba);
        if (a == null) {
            LogImpl("", "Msgbox not shown (no visible activity): " + message, 0);
            return DialogResponse.CANCEL;
        }
        final int[] result = {DialogResponse.CANCEL};
        return Msgbox.runModal(builder(a, message, title, positive, cancel, negative, icon, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                result[0] = which;
            }
        }).create(), result);
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Shows the dialog and returns; its button raises msgbox_result (a DialogResponse value) on ba's module. */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        Activity a = dialogActivity(ba);
        if (a == null) {
            LogImpl("", "Msgbox not shown (no visible activity): " + message, 0);
            return;
        }
        AlertDialog d = builder(a, message, title, positive, cancel, negative,
                icon == null ? null : icon.getObjectOrNull(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ba.raiseEvent2(dialog, true, "msgbox_result", false, which);
                    }
                }).setCancelable(cancelable).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        ba.raiseEvent2(dialog, true, "msgbox_result", false, DialogResponse.CANCEL);
                    }
                }).create();
        d.show();
    }

    /** Hides the progress dialog of ProgressDialogShow, which nothing here shows: nothing to hide. */
    public static void ProgressDialogHide() {
    }

    // ---- modules: activities, services, CallSub

    /** The module class named by a Class, a module instance, or a module name ("CheckOrdini" -> jet.server2.checkordini). */
    private static Class<?> moduleClass(Object o) {
        if (o instanceof Class)
            return (Class<?>) o;
        if (o instanceof String) {
            String pkg = BA.packageName != null ? BA.packageName : BA.applicationContext.getPackageName();
            try {
                return Class.forName(pkg + "." + ((String) o).toLowerCase(BA.cul));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return o == null ? null : o.getClass();
    }

    public static void StartActivity(BA ba, Object activity) {
        Intent i;
        if (activity instanceof Intent)
            i = (Intent) activity;
        else if (activity instanceof IntentWrapper)
            i = ((IntentWrapper) activity).getObject();
        else {
            Class<?> c = moduleClass(activity);
            if (c == null) {
                LogImpl("", "StartActivity: no activity module " + activity, 0);
                return;
            }
            i = new Intent(BA.applicationContext, c);
        }
        Activity a = dialogActivity(ba);
        if (a == null)
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        (a != null ? a : BA.applicationContext).startActivity(i);
    }

    private static Intent serviceIntent(Object service) {
        Class<?> c = moduleClass(service);
        if (c == null)
            throw new RuntimeException("No service module " + service);
        return new Intent(BA.applicationContext, c);
    }

    public static void StartService(BA ba, Object service) {
        BA.applicationContext.startService(serviceIntent(service));
    }

    public static void StopService(BA ba, Object service) {
        BA.applicationContext.stopService(serviceIntent(service));
    }

    /** Starts the service at the given time (ticks) through the AlarmManager. */
    public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) {
        PendingIntent pi = PendingIntent.getService(BA.applicationContext, 1, serviceIntent(service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
        am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
    }

    /** The BA that raises the events of a module: a class-module instance's own, else the module's static processBA. */
    private static BA targetBA(Object target) {
        if (target instanceof B4AClass.ImplB4AClass)
            return ((B4AClass.ImplB4AClass) target).ba;
        Class<?> c = moduleClass(target);
        try {
            Field f = c.getDeclaredField("processBA");
            f.setAccessible(true);
            return (BA) f.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object sender(BA ba) {
        return ba == null ? null : ba.classInstance;
    }

    /** Calls the sub now; nothing happens when the module is not running (or is a paused activity). */
    private static Object callSub(BA ba, Object target, String sub, Object... args) {
        BA t = targetBA(target);
        return t == null ? null : t.raiseEvent2(sender(ba), false, sub, false, args);
    }

    public static Object CallSubNew(BA ba, Object target, String sub) {
        return callSub(ba, target, sub);
    }

    public static Object CallSubNew2(BA ba, Object target, String sub, Object arg1) {
        return callSub(ba, target, sub, arg1);
    }

    public static void CallSubDelayed(BA ba, Object target, String sub) {
        callSubDelayed(ba, target, sub);
    }

    public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg1) {
        callSubDelayed(ba, target, sub, arg1);
    }

    public static void CallSubDelayed3(BA ba, Object target, String sub, Object arg1, Object arg2) {
        callSubDelayed(ba, target, sub, arg1, arg2);
    }

    /**
     * Calls the sub from the main looper. An activity that is not the one in front is started first and the sub is
     * called once it has been created and resumed; a service that is not running is started first.
     */
    private static void callSubDelayed(final BA ba, final Object target, final String sub, final Object... args) {
        final Object sender = sender(ba);
        BA.handler.post(new Runnable() {
            int tries;
            boolean started;

            public void run() {
                BA t = targetBA(target);
                Class<?> c = target instanceof B4AClass.ImplB4AClass ? null : moduleClass(target);
                boolean activity = c != null && Activity.class.isAssignableFrom(c);
                boolean service = c != null && Service.class.isAssignableFrom(c);
                boolean ready = t != null && (activity ? !t.isActivityPaused() && t.sharedProcessBA.activityBA != null
                        : !service || t.service != null);
                if (ready) {
                    t.raiseEvent2(sender, true, sub, false, args);
                    return;
                }
                if (!started && (activity || service)) {
                    started = true;
                    if (activity)
                        StartActivity(ba, c);
                    else
                        StartService(ba, c);
                }
                if ((activity || service) && ++tries < 500)
                    BA.handler.postDelayed(this, 20);
                else
                    LogImpl("", "CallSubDelayed: " + sub + " not called (module not running)", 0);
            }
        });
    }

    // ---- resumable subs

    /** Parks rs until event is raised on ba's module (by sender, or by anyone when sender is null). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
        BA.addWaiter(event, ba, rs, sender);
    }

    /** Resumes rs from the main looper after ms milliseconds. */
    public static void Sleep(final BA ba, final BA.ResumableSub rs, int ms) {
        BA.handler.postDelayed(new Runnable() {
            public void run() {
                BA.resumeSub(rs, ba, new Object[0]);
            }
        }, ms);
    }
}
