// Stand-in for amberhome's MaterialDialogs dialog: the shown AlertDialog, its progress bar and its multiple choice list.
package de.amberhome.materialdialogs;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class MaterialDialogWrapper extends AbsObjectWrapper<AlertDialog> {
    /** The action passed to the ButtonPressed event. */
    public static final String ACTION_POSITIVE = "POSITIVE", ACTION_NEUTRAL = "NEUTRAL";

    ProgressBar progress;
    TextView minMax;
    CharSequence[] items;
    boolean[] checked = new boolean[0];

    public boolean IsShowing() {
        return getObject().isShowing();
    }

    public void Dismiss() {
        getObject().dismiss();
    }

    /** The indices of the checked items. */
    public List getSelectedIndices() {
        List l = new List();
        l.Initialize();
        for (int i = 0; i < checked.length; i++)
            if (checked[i]) l.Add(i);
        return l;
    }

    List selectedItems() {
        List l = new List();
        l.Initialize();
        for (int i = 0; i < checked.length; i++)
            if (checked[i]) l.Add(items[i]);
        return l;
    }

    public void ClearSelectedIndices() {
        ListView lv = getObject().getListView();
        for (int i = 0; i < checked.length; i++) {
            checked[i] = false;
            if (lv != null) lv.setItemChecked(i, false);
        }
    }

    public void setCurrentProgress(int value) {
        progress.setProgress(value);
        if (minMax != null) minMax.setText(progress.getProgress() + "/" + progress.getMax());
    }

    public void IncrementProgress(int by) {
        setCurrentProgress(progress.getProgress() + by);
    }
}
