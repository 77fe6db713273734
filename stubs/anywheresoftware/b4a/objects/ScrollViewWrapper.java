// Stand-in for the B4A runtime's ScrollViewWrapper: wraps a ScrollView whose content is a panel.
package anywheresoftware.b4a.objects;

import android.widget.ScrollView;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
}
