// Stand-in for the JavaObject library: creates objects and calls their methods and fields by name (java.lang.reflect).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Holds an object, or a class (after InitializeStatic) whose static members are then reached. */
public class JavaObject extends AbsObjectWrapper<Object> {
    public void InitializeContext(BA ba) {
        setObject(ba.context);
    }

    /** The class by name; a nested class may be written with dots ("android.os.Build.VERSION"). */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(findClass(className));
        return this;
    }

    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Constructor<?> c : findClass(className).getConstructors()) {
            if (c.getParameterCount() != a.length) continue;
            try {
                setObject(c.newInstance(a));
                return;
            } catch (IllegalArgumentException e) {
                // the arguments do not fit this constructor
            } catch (InvocationTargetException e) {
                throw cause(e);
            }
        }
        throw new NoSuchMethodException(className + ".<init>");
    }

    /** Calls the public method of that name whose parameters take the arguments (null = no arguments). */
    public Object RunMethod(String method, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : type().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != a.length) continue;
            try {
                return m.invoke(instance(), a);
            } catch (IllegalArgumentException e) {
                // the arguments do not fit this overload
            } catch (InvocationTargetException e) {
                throw cause(e);
            }
        }
        throw new NoSuchMethodException(type().getName() + "." + method);
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(method, args));
        return jo;
    }

    public Object GetField(String field) throws Exception {
        return type().getField(field).get(instance());
    }

    public void SetField(String field, Object value) throws Exception {
        type().getField(field).set(instance(), value);
    }

    private Class<?> type() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    private Object instance() {
        return getObject() instanceof Class ? null : getObject();
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0) throw e;
            return findClass(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }

    private static Exception cause(InvocationTargetException e) {
        return e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
}
