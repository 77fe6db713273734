// Stand-in for the B4A runtime's Map: a wrapper of an insertion-ordered map (MyMap).
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
    /** The map that the wrapper holds; JSONParser, File.ReadMap and MySQL build their maps as MyMap. */
    public static class MyMap extends LinkedHashMap<Object, Object> {
    }

    public void Initialize() {
        setObject(new MyMap());
    }

    public void Put(Object key, Object value) {
        getObject().put(key, value);
    }

    public Object Get(Object key) {
        return getObject().get(key);
    }

    public int getSize() {
        return getObject().size();
    }

    public Object GetKeyAt(int index) {
        return at(getObject().keySet().iterator(), index);
    }

    public Object GetValueAt(int index) {
        return at(getObject().values().iterator(), index);
    }

    private static Object at(Iterator<Object> it, int index) {
        for (int i = 0; i < index; i++) it.next();
        return it.next();
    }

    /** The keys, in order. */
    public BA.IterableList Keys() {
        List keys = new List();
        keys.setObject(new ArrayList<Object>(getObject().keySet()));
        return keys;
    }
}
