// Stand-in for the B4A runtime's BA: a module's context, its subs by name, event raising and the value conversions.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import anywheresoftware.b4a.keywords.Common;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public class BA {
    public static Context applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static String packageName;
    public static ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
    /** The process BAs of the modules started so far (to find the visible activity). */
    private static final ArrayList<BA> processBAs = new ArrayList<BA>();
    /** The resumable subs parked by Common.WaitFor. */
    private static final ArrayList<Waiter> waiters = new ArrayList<Waiter>();

    public Context context;
    public Activity activity;
    public ViewGroup vg;
    public final BA processBA;
    public Object service;
    public final String className;
    /** The class-module instance this BA belongs to (null for activities, services and code modules). */
    public final Object classInstance;
    public SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    private boolean paused;
    private Exception lastException;

    /** The BA of an activity or service module: a process BA when processBA is null, else the activity's own BA. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.className = className;
        this.classInstance = null;
        BA.packageName = packageName;
        applicationContext = context.getApplicationContext();
        Common.Density = context.getResources().getDisplayMetrics().density;
        if (handler.getLooper() != Looper.getMainLooper())
            handler = new Handler(Looper.getMainLooper());
        if (processBA == null) {
            this.processBA = this;
            sharedProcessBA = new SharedProcessBA();
            htSubs = new HashMap<String, Method>();
            synchronized (processBAs) {
                processBAs.removeIf(p -> p.className.equals(className)); // one per module: a new process replaces the old
                processBAs.add(this);
            }
        } else {
            this.processBA = processBA;
            sharedProcessBA = processBA.sharedProcessBA;
            htSubs = processBA.htSubs;
        }
    }

    /** The BA of a class-module instance, created from the BA of the module that initializes it. */
    public BA(BA parent, Object classInstance, HashMap<String, Method> htSubs, String className) {
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.processBA = parent.processBA;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.classInstance = classInstance;
        this.className = className;
        this.htSubs = htSubs != null ? htSubs : new HashMap<String, Method>();
    }

    /** Fills htSubs with the module's subs (methods named _xxx) by lower-case name without the '_'. */
    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            String name = m.getName();
            if (name.length() < 2 || name.charAt(0) != '_' || m.isSynthetic())
                continue;
            m.setAccessible(true);
            String key = name.substring(1).toLowerCase(cul);
            if (!htSubs.containsKey(key))
                htSubs.put(key, m);
        }
    }

    public boolean subExists(String lowerCaseName) {
        return htSubs.containsKey(lowerCaseName.toLowerCase(cul));
    }

    public boolean isActivityPaused() {
        return processBA.paused;
    }

    public void setActivityPaused(boolean value) {
        processBA.paused = value;
    }

    public void setLastException(Exception e) {
        processBA.lastException = e;
    }

    public Exception getLastException() {
        return processBA.lastException;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Calls the module's sub _event with params converted to its parameter types (a resumable sub parked
     * by WaitFor for this event takes it instead). Events of a paused activity are dropped unless allowDuringPause.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        String name = event.toLowerCase(cul);
        if (params == null)
            params = new Object[0];
        Waiter w = takeWaiter(name, sender, params);
        if (w != null) {
            resumeSub(w.rs, w.ba, params);
            return null;
        }
        if (isActivityPaused() && !allowDuringPause) {
            LogInfo("ignoring event: " + name + " (module paused)");
            return null;
        }
        try {
            if (classInstance instanceof SubDelegator) {
                Object r = ((SubDelegator) classInstance).callSub(name, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs.get(name);
            if (m == null) {
                if (throwErrorIfMissingSub)
                    LogInfo("Sub " + name + " was not found in " + className);
                return null;
            }
            Object old = senderHolder.get();
            senderHolder.set(sender);
            try {
                return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : classInstance, convertArgs(m, params));
            } finally {
                senderHolder.set(old);
            }
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            LogInfo("Error in sub " + className + "._" + name + ": " + c);
            throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Object[] convertArgs(Method m, Object[] params) throws Exception {
        Class<?>[] types = m.getParameterTypes();
        Object[] args = new Object[types.length];
        int p = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == BA.class)
                args[i] = this;
            else
                args[i] = convert(p < params.length ? params[p++] : null, types[i]);
        }
        return args;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object convert(Object v, Class<?> t) throws Exception {
        if (v instanceof AbsObjectWrapper && !t.isInstance(v))
            v = ((AbsObjectWrapper) v).getObjectOrNull();
        if (t == boolean.class || t == Boolean.class)
            return v instanceof Boolean ? v : Boolean.valueOf(v != null && Boolean.parseBoolean(String.valueOf(v)));
        if (t == String.class)
            return v == null || v instanceof String ? v : ObjectToString(v);
        if (t.isPrimitive() || Number.class.isAssignableFrom(t)) {
            double d = v == null ? 0 : ObjectToNumber(v);
            if (t == int.class || t == Integer.class) return (int) d;
            if (t == long.class || t == Long.class) return v instanceof Long ? v : (long) d;
            if (t == float.class || t == Float.class) return (float) d;
            if (t == short.class || t == Short.class) return (short) d;
            if (t == byte.class || t == Byte.class) return (byte) d;
            if (t == char.class) return v instanceof Character ? v : (char) d;
            return d;
        }
        if (AbsObjectWrapper.class.isAssignableFrom(t) && v != null && !t.isInstance(v)) {
            AbsObjectWrapper w = (AbsObjectWrapper) t.getDeclaredConstructor().newInstance();
            w.setObject(v);
            return w;
        }
        return v;
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissingSub, final Object[] params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
            }
        });
    }

    private IOnActivityResult pendingResult;

    /** Starts an activity of another app for its result (e.g. the camera); the result goes to the callback. */
    public void startActivityForResult(IOnActivityResult callback, Intent intent) {
        BA ba = activity != null ? this : sharedProcessBA.activityBA.get();
        pendingResult = callback;
        ba.activity.startActivityForResult(intent, 1);
    }

    /** Called by the module's activity with the result of the activity started above. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IOnActivityResult callback = pendingResult;
        pendingResult = null;
        if (callback != null)
            callback.ResultArrived(resultCode, data);
    }

    /**
     * This stub always returns false and calls nothing. In B4A, runHook runs the module's method
     * of that hook name when the module has one, such as a method added with inline Java code.
     */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    // ---- resumable subs

    private static final class Waiter {
        final String event;
        final Object module, sender;
        final ResumableSub rs;
        final BA ba;

        Waiter(String event, BA ba, ResumableSub rs, Object sender) {
            this.event = event;
            this.module = ba.moduleKey();
            this.sender = sender;
            this.rs = rs;
            this.ba = ba;
        }
    }

    /** Identifies the module whose events a BA raises: the class-module instance, else the module's class name. */
    private Object moduleKey() {
        return classInstance != null ? classInstance : className;
    }

    /** Parks rs until event is raised on ba's module by sender (by anyone when sender is null). */
    public static void addWaiter(String event, BA ba, ResumableSub rs, Object sender) {
        synchronized (waiters) {
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();)
                if (it.next().rs == rs)
                    it.remove();
            waiters.add(new Waiter(event.toLowerCase(cul), ba, rs, sender));
        }
    }

    private Waiter takeWaiter(String event, Object sender, Object[] params) {
        synchronized (waiters) {
            Object key = moduleKey();
            for (Iterator<Waiter> it = waiters.iterator(); it.hasNext();) {
                Waiter w = it.next();
                if (w.event.equals(event) && Objects.equals(w.module, key) && (w.sender == null || w.sender == sender
                        || (params.length > 0 && params[0] == w.sender))) {
                    it.remove();
                    return w;
                }
            }
        }
        return null;
    }

    /** Resumes a resumable sub; an error inside it is logged, as B4A does. */
    public static void resumeSub(ResumableSub rs, BA ba, Object[] result) {
        try {
            rs.resume(ba, result);
        } catch (Exception e) {
            ba.setLastException(e);
            LogInfo("Error in resumable sub " + rs.getClass().getName() + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    /** The BA of the activity in front (the activity BA of a process BA that is not paused), or null. */
    public static BA visibleActivityBA() {
        synchronized (processBAs) {
            for (BA p : processBAs) {
                WeakReference<BA> ref = p.sharedProcessBA.activityBA;
                BA a = ref == null ? null : ref.get();
                if (!p.paused && a != null && a.activity != null && !a.activity.isFinishing())
                    return a;
            }
        }
        return null;
    }

    // ---- conversions

    public static String __b(byte[] data, int n) {
        return "";
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    /**
     * Messages go to standard output here. In B4A, LogInfo writes them to the Android log, where
     * Logcat shows them.
     */
    public static void LogInfo(String message) {
        System.out.println(message);
    }

    public static String NumberToString(int value) {
        return Integer.toString(value);
    }

    public static String NumberToString(long value) {
        return Long.toString(value);
    }

    public static String NumberToString(float value) {
        return NumberToString(Double.parseDouble(Float.toString(value)));
    }

    /** Integers without ".0"; other values with up to 15 significant digits and no trailing zeros. */
    public static String NumberToString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value))
            return Double.toString(value);
        if (value == Math.rint(value) && Math.abs(value) < 1e15)
            return Long.toString((long) value);
        return new BigDecimal(value).round(new MathContext(15)).stripTrailingZeros().toPlainString();
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static char ObjectToChar(Object o) {
        return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return (Character) o;
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).longValue();
        String s = String.valueOf(o).trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(s);
        }
    }

    /** The index of the first value equal to test (numbers compared by value), or -1. */
    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue())
                    return i;
            } else if (Objects.equals(test, v))
                return i;
        }
        return -1;
    }

    /** "[Field1=value1, Field2=value2]" from the public fields of a type's instance. */
    public static String TypeToString(Object o, boolean isB4XClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(ObjectToString(f.get(o)));
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?");
            }
        }
        return sb.append(']').toString();
    }

    // ---- nested types

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }
}
