// Stand-in for the amberhome AppCompat AppCompatBase: reads a colour attribute of the current theme.
package de.amberhome.objects.appcompat;

import android.content.Context;
import android.util.TypedValue;
import anywheresoftware.b4a.BA;

public class AppCompatBase {
    /** The value of the theme attribute (the app's attribute of that name, else android's), or 0 when the theme lacks it. */
    public int GetThemeAttribute(BA ba, String name) {
        Context c = ba.context;
        TypedValue v = new TypedValue();
        for (String pkg : new String[] {c.getPackageName(), "android"}) {
            int id = c.getResources().getIdentifier(name, "attr", pkg);
            if (id != 0 && c.getTheme().resolveAttribute(id, v, true)) return v.data;
        }
        return 0;
    }
}
