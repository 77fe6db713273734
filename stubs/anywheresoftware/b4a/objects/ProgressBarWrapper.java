// Stand-in for the B4A runtime's ProgressBarWrapper: wraps a ProgressBar.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected ProgressBar newView(Context context) {
        return new ProgressBar(context);
    }

    public void setIndeterminate(boolean indeterminate) {
        getObject().setIndeterminate(indeterminate);
    }
}
