package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The settings (setup): the form over configorderserver.ini, opened from the menu's printer button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsTest {
    /** The ini file's keys and values, as main and funzioni read it. */
    static LinkedHashMap<String, String> ini() throws Exception {
        Map m = File.ReadMap(main._dbdirectory, "configorderserver.ini");
        LinkedHashMap<String, String> all = new LinkedHashMap<>();
        for (int i = 0; i < m.getSize(); i++) all.put(String.valueOf(m.GetKeyAt(i)), String.valueOf(m.GetValueAt(i)));
        return all;
    }

    static void put(String key, String value) throws Exception {
        funzioni._savesetupvalue(null, key, value, main._dbdirectory, "configorderserver.ini");
    }

    /**
     * The menu opens for company 7 (the settings refuse company 1 to all but the demo user), the settings hold values of
     * their own, then the menu's printer button opens the settings.
     */
    static setup open() throws Exception {
        menuprincipale menu = Start.menu("UPDATE aziende SET ID = 7", "UPDATE utenti_aziende SET ID_AZIENDA = 7");
        put("1", "192.168.1.20");
        put("3", "5");
        put("9", "db-3");
        put("11", "touchdb");
        put("13", "segreta13");
        put("14", "1");
        put("24", "Cassa");
        put("25", "00:11:22:33:44:55");
        put("26", "1");
        put("28", "2");
        Start.answer("Nessuna Stampante Bluetooth", DialogInterface.BUTTON_POSITIVE);
        menu._btconnect.getObject().performClick();
        Start.settle();
        return Start.next(setup.class);
    }

    @Test
    public void theFormShowsTheSavedSettingsAndASaveKeepsWhatItDidNotChange() throws Exception {
        setup s = open();
        assertEquals("192.168.1.20", s._ed_setup_9.getText());
        assertEquals("touchdb", s._ed_setup_10.getText());
        assertEquals("segreta13", s._ed_setup_12.getText());
        assertEquals("2", s._ed_setup_2.getText());
        assertEquals("Connect", s._btnconnect.getText());
        Start.print(Start.picture(s, "setup.png"));
        LinkedHashMap<String, String> expected = ini();
        expected.put("8", "nuova@example.com");
        expected.put("28", "3");
        s._ed_setup_7.setText("nuova@example.com");
        s._ed_setup_2.setText("3");
        Start.answer("Setup Memorizzato", DialogInterface.BUTTON_POSITIVE);
        Start.click(s, "bt_setup_ok");
        assertEquals(expected, ini());
        assertEquals(3, main._par_ncopie);
        assertTrue(s.isFinishing());
    }

    @Test
    public void companyOneIsRefusedAndLeavingSavesNothing() throws Exception {
        setup s = open();
        LinkedHashMap<String, String> before = ini();
        s._ed_setup_1.setText("1");
        Start.answer("Azienda non utilizzabile", DialogInterface.BUTTON_POSITIVE);
        Start.click(s, "bt_setup_ok");
        assertTrue(Start.shown("Azienda non utilizzabile"));
        assertEquals("", s._ed_setup_1.getText());
        assertFalse(s.isFinishing());
        s._ed_setup_7.setText("altra@example.com");
        Start.click(s, "bt_setup_esci");
        assertTrue(s.isFinishing());
        assertEquals(before, ini());
    }
}
