/*
 * Checks main's first start: empty login fields, the default value written under key 2 of
 * configorderserver.ini and an open local database. It also provides texts, which other tests use
 * to read what a window shows.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainTest {
    @Test
    public void firstStartShowsEmptyLoginAndWritesTheDefaultSettings() throws Exception {
        main m = Start.launch(null);
        assertEquals("", m._edtuser.getText());
        assertEquals("", m._edtpassword.getText());
        assertEquals("7", funzioni._readsetupvalue(null, "2", main._dbdirectory, "configorderserver.ini"));
        assertTrue(main._sqlconnection.IsInitialized());
    }

    /**
     * Collects text depth first, one line per TextView, Buttons included since they are TextViews;
     * a view that is not VISIBLE yields nothing and its whole subtree is skipped.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
