// Stand-in for the amberhome AppCompat ACToolbarLightWrapper: wraps an AppCompat Toolbar.
package de.amberhome.objects.appcompat;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ACToolbarLightWrapper extends ViewWrapper<Toolbar> {
    @Override
    protected Toolbar newView(Context context) {
        return new Toolbar(context);
    }
}
