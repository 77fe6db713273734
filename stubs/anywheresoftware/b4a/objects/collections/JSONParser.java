// Stand-in for the B4A JSON library's JSONParser: reads JSON text over org.json into List / Map (MyMap) values.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    /** The next value, which must be an array; its objects are Map.MyMap, its arrays java.util.List. */
    public List NextArray() throws JSONException {
        List list = new List();
        list.setObject(toList(new JSONArray(tokener)));
        return list;
    }

    public Map NextObject() throws JSONException {
        Map map = new Map();
        map.setObject(toMap(new JSONObject(tokener)));
        return map;
    }

    private static java.util.List<Object> toList(JSONArray a) throws JSONException {
        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) list.add(plain(a.get(i)));
        return list;
    }

    private static Map.MyMap toMap(JSONObject o) throws JSONException {
        Map.MyMap map = new Map.MyMap();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, plain(o.get(key)));
        }
        return map;
    }

    private static Object plain(Object v) throws JSONException {
        if (v instanceof JSONObject) return toMap((JSONObject) v);
        if (v instanceof JSONArray) return toList((JSONArray) v);
        return v == JSONObject.NULL ? null : v;
    }
}
