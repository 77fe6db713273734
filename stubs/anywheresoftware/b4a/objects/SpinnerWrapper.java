// Stand-in for the B4A runtime's SpinnerWrapper: wraps a Spinner holding a list of strings.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import java.util.ArrayList;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    /** The spinner's list of items, set on the spinner at the first use. */
    @SuppressWarnings("unchecked")
    protected ArrayAdapter<String> items() {
        Spinner s = getObject();
        if (!(s.getAdapter() instanceof ArrayAdapter)) {
            ArrayAdapter<String> a = new ArrayAdapter<>(s.getContext(), android.R.layout.simple_spinner_item, new ArrayList<String>());
            a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            s.setAdapter(a);
        }
        return (ArrayAdapter<String>) s.getAdapter();
    }

    public void Add(CharSequence item) {
        items().add(String.valueOf(item));
    }

    public String GetItem(int index) {
        return items().getItem(index);
    }

    public int getSelectedIndex() {
        return getObject().getSelectedItemPosition();
    }

    public void setSelectedIndex(int index) {
        getObject().setSelection(index);
    }

    public void setDropdownBackgroundColor(int color) {
        getObject().setPopupBackgroundDrawable(new ColorDrawable(color));
    }
}
