// Stand-in for the B4A runtime's AbsObjectWrapper: the base of the wrappers, holding the wrapped object.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        if (object == null)
            throw new RuntimeException("Object should first be initialized (" + getClass().getSimpleName() + ").");
        return object;
    }

    public T getObjectOrNull() {
        return object;
    }

    public void setObject(T o) {
        object = o;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    /** Puts o (unwrapped when it is itself a wrapper) into w and returns w. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static AbsObjectWrapper ConvertToWrapper(AbsObjectWrapper w, Object o) {
        w.setObject(o instanceof AbsObjectWrapper ? ((AbsObjectWrapper) o).getObjectOrNull() : o);
        return w;
    }

    @Override
    public String toString() {
        return String.valueOf(object);
    }
}
