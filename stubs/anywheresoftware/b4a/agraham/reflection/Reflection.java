// Stand-in for agraham's Reflection library: calls methods and reads fields by name (java.lang.reflect) on Target.
package anywheresoftware.b4a.agraham.reflection;

import anywheresoftware.b4a.BA;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
    /** The object that the Run methods call. */
    public Object Target;

    public Object GetContext(BA ba) {
        return ba.context;
    }

    public Object RunMethod(String method) throws Exception {
        return invoke(Target.getClass().getMethod(method), Target);
    }

    /** Calls a method of one parameter, given as text and converted to the type named (e.g. "java.lang.int"). */
    public Object RunMethod2(String method, String arg, String type) throws Exception {
        Class<?> c = type(type);
        Object value = arg;
        if (c == int.class) value = (int) Double.parseDouble(arg);
        else if (c == long.class) value = (long) Double.parseDouble(arg);
        else if (c == double.class) value = Double.parseDouble(arg);
        else if (c == float.class) value = Float.parseFloat(arg);
        else if (c == boolean.class) value = Boolean.parseBoolean(arg);
        return invoke(Target.getClass().getMethod(method, c), Target, value);
    }

    public Object RunMethod4(String method, Object[] args, String[] types) throws Exception {
        return invoke(Target.getClass().getMethod(method, types(types)), Target, args);
    }

    public Object RunStaticMethod(String className, String method, Object[] args, String[] types) throws Exception {
        return invoke(Class.forName(className).getMethod(method, types(types)), null, args);
    }

    public Object GetStaticField(String className, String field) throws Exception {
        return Class.forName(className).getField(field).get(null);
    }

    private static Object invoke(Method m, Object target, Object... args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static Class<?>[] types(String[] names) throws ClassNotFoundException {
        Class<?>[] types = new Class<?>[names.length];
        for (int i = 0; i < names.length; i++) types[i] = type(names[i]);
        return types;
    }

    /** A class by name; primitive types are written "java.lang.int", "java.lang.boolean", ... */
    private static Class<?> type(String name) throws ClassNotFoundException {
        switch (name.startsWith("java.lang.") ? name.substring(10) : name) {
            case "int": return int.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name);
        }
    }
}
