// Stand-in for the B4A runtime's LayoutBuilder: loads res/layout/<name>.xml, binds the module's view fields and events, runs the designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LayoutBuilder {
    private static double scaleRate;
    private static final Pattern VARIANT = Pattern.compile("LS_(\\d+)x(\\d+)_[\\d_]+");

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Multiplies every view's position and size by 1 + rate * (Density - 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double f = 1 + scaleRate * (Common.Density - 1);
        if (f == 1)
            return;
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            w.setLeft((int) (w.getLeft() * f));
            w.setTop((int) (w.getTop() * f));
            w.setWidth((int) (w.getWidth() * f));
            w.setHeight((int) (w.getHeight() * f));
        }
    }

    /**
     * Inflates res/layout/(lower-case name).xml into parent. Each view with an id is bound: its wrapper (the type of the
     * module's field _(id), else the default wrapper of the view) gets the view and installs the events named after
     * the id, and goes into the field. Then the designer script LS_(name).LS_general runs, then the variant
     * LS_(w)x(h)_(scale) whose size (dip) is nearest to the screen's.
     */
    public static void loadLayout(String layoutName, BA ba, ViewGroup parent, int width, int height) {
        String name = layoutName.toLowerCase(BA.cul);
        if (name.endsWith(".bal"))
            name = name.substring(0, name.length() - 4);
        Context ctx = parent.getContext();
        Resources res = ctx.getResources();
        // The layout is looked up as an Android XML layout resource, unlike B4A, which reads the
        // named .bal file from the app's assets. A layout with no matching resource id (0) throws
        // here.
        int id = res.getIdentifier(name, "layout", ctx.getPackageName());
        if (id == 0)
            throw new RuntimeException("Layout not found: " + layoutName);
        LayoutInflater inflater = ba.activity != null ? ba.activity.getLayoutInflater() : LayoutInflater.from(ctx);
        int first = parent.getChildCount();
        inflater.inflate(id, parent, true);
        ArrayList<View> views = new ArrayList<View>();
        for (int i = first; i < parent.getChildCount(); i++)
            collect(parent.getChildAt(i), width, height, views);
        LinkedHashMap<String, ViewWrapperAndAnchor> map = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        try {
            for (View v : views)
                map.put(res.getResourceEntryName(v.getId()).toLowerCase(BA.cul), new ViewWrapperAndAnchor(bind(ba, v, res)));
            runScripts(name, ba, map, width, height, res.getDisplayMetrics());
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lists the views with an app id (depth first, XML order), giving MATCH_PARENT / WRAP_CONTENT sizes in px. */
    private static void collect(View v, int parentWidth, int parentHeight, ArrayList<View> out) {
        if (v.getLayoutParams() instanceof BALayout.LayoutParams) {
            BALayout.LayoutParams lp = (BALayout.LayoutParams) v.getLayoutParams();
            if (lp.width < 0 || lp.height < 0)
                v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (lp.width < 0)
                lp.width = lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? Math.max(0, parentWidth - lp.left) : v.getMeasuredWidth();
            if (lp.height < 0)
                lp.height = lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? Math.max(0, parentHeight - lp.top) : v.getMeasuredHeight();
            parentWidth = lp.width;
            parentHeight = lp.height;
        }
        if (v.getId() != View.NO_ID && v.getContext().getPackageName().equals(v.getResources().getResourcePackageName(v.getId())))
            out.add(v);
        if (v instanceof BALayout || v instanceof ScrollView || v instanceof HorizontalScrollView)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), parentWidth, parentHeight, out);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static ViewWrapper<?> bind(BA ba, View v, Resources res) throws Exception {
        String name = res.getResourceEntryName(v.getId()).toLowerCase(BA.cul);
        Class<?> module = ba.classInstance != null ? ba.classInstance.getClass() : Class.forName(ba.className);
        Field field = null;
        for (Field f : module.getDeclaredFields())
            if (f.getName().equalsIgnoreCase("_" + name) && AbsObjectWrapper.class.isAssignableFrom(f.getType())
                    && !Modifier.isAbstract(f.getType().getModifiers()))
                field = f;
        AbsObjectWrapper w = field != null ? (AbsObjectWrapper) field.getType().getDeclaredConstructor().newInstance()
                : ViewWrapper.defaultWrapperFor(v);
        w.setObject(v);
        try {
            w.getClass().getMethod("innerInitialize", BA.class, String.class, boolean.class).invoke(w, ba, name, true);
        } catch (NoSuchMethodException e) {
            // a wrapper with no events
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
        if (field != null) {
            field.setAccessible(true);
            Object target = ba.classInstance != null ? ba.classInstance : module.isInstance(ba.activity) ? ba.activity : mostCurrent(module);
            if (target != null || Modifier.isStatic(field.getModifiers()))
                field.set(target, w);
        }
        if (w instanceof ViewWrapper)
            return (ViewWrapper<?>) w;
        ViewWrapper vw = ViewWrapper.defaultWrapperFor(v);
        vw.setObject(v);
        return vw;
    }

    private static Object mostCurrent(Class<?> module) {
        try {
            Field f = module.getDeclaredField("mostCurrent");
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static void runScripts(String name, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views, int width,
            int height, DisplayMetrics dm) throws Exception {
        Class<?> script;
        try {
            script = Class.forName(BA.packageName + ".designerscripts.LS_" + name.replaceAll("[^a-z0-9]", "_"));
        } catch (ClassNotFoundException e) {
            return;
        }
        Method variant = null;
        double best = Double.MAX_VALUE, w = dm.widthPixels / dm.density, h = dm.heightPixels / dm.density;
        for (Method m : script.getMethods()) {
            Matcher mm = VARIANT.matcher(m.getName());
            if (!mm.matches())
                continue;
            double vw = Double.parseDouble(mm.group(1)), vh = Double.parseDouble(mm.group(2));
            double d = Math.abs(vw - w) + Math.abs(vh - h) + ((vw < vh) != (w < h) ? 100000 : 0);
            if (d < best) {
                best = d;
                variant = m;
            }
        }
        try {
            Object[] args = {views, width, height, Common.Density};
            script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class).invoke(null, args);
            if (variant != null)
                variant.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }
}
