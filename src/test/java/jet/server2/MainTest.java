package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainTest {
    static void remember(String user, String password, String company, boolean demo) throws Exception {
        String[] keys = {"4", "5", "6", "7", "27"}, values = {user, password, company, "1", demo ? "1" : "0"};
        for (int i = 0; i < keys.length; i++) funzioni._savesetupvalue(null, keys[i], values[i], main._dbdirectory, "configorderserver.ini");
    }

    @Test
    public void firstStartShowsEmptyLoginAndWritesTheDefaultSettings() throws Exception {
        main m = Start.launch(null);
        assertEquals("", m._edtuser.getText());
        assertEquals("", m._edtpassword.getText());
        assertEquals("7", funzioni._readsetupvalue(null, "2", main._dbdirectory, "configorderserver.ini"));
        assertTrue(main._sqlconnection.IsInitialized());
    }

    @Test
    public void rememberedCredentialsFillTheLoginAndTheGuideIsReady() throws Exception {
        Start.launch(null);
        remember("mario.rossi", "segreta1", "ACME", true);
        main m = Start.launch(null);
        assertEquals("mario.rossi", m._edtuser.getText());
        assertEquals("segreta1", m._edtpassword.getText());
        assertEquals("ACME", m._edtcodazienda.getText());
        assertTrue(m._chbricorda.getChecked());
        assertTrue(m._chbdemo.getChecked());
        m._btn_guida.getObject().performClick();
        Start.settle();
        assertTrue(m._tipshelper._getistipsshowing());
        assertTrue(texts(m.getWindow().getDecorView()).contains("Ordinix - Guida all'accesso."));
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
