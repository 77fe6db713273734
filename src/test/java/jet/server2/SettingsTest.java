/*
 * Drives the settings screen (setup) through the app's own menu and checks both what the form
 * shows and what ini() reads back from the file. Each test builds a logged-in menu with menu(),
 * which moves the company to 7 and stores a known set of keys. It then opens the screen either
 * from the setup menu or from the menu's printer button. Dialogs are answered by Start.answer,
 * which is armed before the click that shows them. Printer work finishes off the main looper, so
 * those steps wait with Start.until, while BluetoothPrinter.on and off switch the paired printer
 * at MAC.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import device.BluetoothPrinter;

import java.util.LinkedHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The settings (setup): the form over configorderserver.ini, the printer choice and the test print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsTest {
    /**
     * The same address is stored under key 25 and given to the paired printer, so the saved
     * printer and the paired one match.
     */
    static final String MAC = "00:11:22:33:44:55";

    /** The ini file's keys and values, as main and funzioni read it. */
    static LinkedHashMap<String, String> ini() throws Exception {
        Map m = File.ReadMap(main._dbdirectory, "configorderserver.ini");
        LinkedHashMap<String, String> all = new LinkedHashMap<>();
        // Each key and value goes through String.valueOf, so two reads compare as plain maps of
        // strings.
        for (int i = 0; i < m.getSize(); i++) all.put(String.valueOf(m.GetKeyAt(i)), String.valueOf(m.GetValueAt(i)));
        return all;
    }

    /** The menu opens for company 7 (the settings refuse company 1 to all but the demo user); the settings hold values of their own. */
    static menuprincipale menu() throws Exception {
        menuprincipale menu = Start.menu("UPDATE aziende SET ID = 7", "UPDATE utenti_aziende SET ID_AZIENDA = 7");
        Start.settings("1", "127.0.0.1", "3", "5", "9", "db-3", "11", "touchdb", "13", "segreta13", "14", "1", "24", "Cassa",
                "25", MAC, "26", "1", "28", "2");
        return menu;
    }

    /** The menu's printer button opens the settings. */
    static setup printerButton(menuprincipale menu) {
        // The click only queues its event; settle runs it, and next() then fails unless the
        // activity started last is setup.
        menu._btconnect.getObject().performClick();
        Start.settle();
        return Start.next(setup.class);
    }

    @Test
    public void theFormShowsTheSavedSettingsAndASaveKeepsWhatItDidNotChange() throws Exception {
        menu();
        // With no printer switched on, the screen shows this dialog as it opens, so the answer is
        // armed before setupMenu.
        Start.answer("Nessuna Stampante Bluetooth", DialogInterface.BUTTON_POSITIVE);
        setup s = Start.setupMenu(setup.class, "btn_setup");
        // How fields match the keys stored by menu(): _ed_setup_9 is key 1, _ed_setup_10 is key
        // 11, _ed_setup_12 is key 13 and _ed_setup_2 is key 28, while _ed_setup_1 shows the
        // company id 7 set by the SQL.
        assertEquals("127.0.0.1", s._ed_setup_9.getText());
        assertEquals("touchdb", s._ed_setup_10.getText());
        assertEquals("segreta13", s._ed_setup_12.getText());
        assertEquals("2", s._ed_setup_2.getText());
        assertEquals("7", s._ed_setup_1.getText());
        Start.print(Start.shot(s, "setup"));
        // This is read before any edit, so the equality below also proves that every other key
        // kept its value; only keys 8 and 28 are expected to change.
        LinkedHashMap<String, String> expected = ini();
        expected.put("8", "nuova@example.com");
        expected.put("28", "3");
        s._ed_setup_7.setText("nuova@example.com");
        s._ed_setup_2.setText("3");
        Start.answer("Setup Memorizzato", DialogInterface.BUTTON_POSITIVE);
        Start.click(s, "bt_setup_ok");
        assertEquals(expected, ini());
        // The save reads the file back, and key 28's new value 3 becomes the copies count.
        assertEquals(3, main._par_ncopie);
        assertTrue(s.isFinishing());
    }

    /**
     * Typing company 1 makes OK show a refusal, empty the company field and keep the screen open.
     * Leaving with esci after a further edit writes nothing, as the unchanged file shows.
     */
    @Test
    public void companyOneIsRefusedAndLeavingSavesNothing() throws Exception {
        menuprincipale menu = menu();
        Start.answer("Nessuna Stampante Bluetooth", DialogInterface.BUTTON_POSITIVE);
        setup s = printerButton(menu);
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

    /**
     * Keys 24 and 25 are emptied first, so after OK the name and MAC found there can only come
     * from the printer chosen on the screen.
     */
    @Test
    public void thePairedPrinterConnectsPrintsTheTestPageAndIsSaved() throws Exception {
        menuprincipale menu = menu();
        Start.settings("24", "", "25", "");
        BluetoothPrinter.on("Stampante Banco", MAC);
        setup s = printerButton(menu);
        assertEquals("Stampante Banco", s._spprinters.GetItem(s._spprinters.getSelectedIndex()));
        // Print stays disabled until a connect succeeds, and connect then disables itself.
        assertEquals("Print", s._btnprint.getText());
        assertFalse(s._btnprint.getObject().isEnabled());
        Start.click(s, "btnconnect");
        Start.until(() -> s._btnprint.getObject().isEnabled());
        assertFalse(s._btnconnect.getObject().isEnabled());
        Start.click(s, "btnprint");
        // The print completes off the main looper, so the wait polls the text the printer received
        // for the test page.
        Start.until(() -> BluetoothPrinter.text().contains("Prova di Stampa.\n------------------------------\n"));
        assertEquals("Stampa effettuta esito =true", ShadowToast.getTextOfLatestToast());
        Start.answer("Setup Memorizzato", DialogInterface.BUTTON_POSITIVE);
        Start.click(s, "bt_setup_ok");
        assertEquals("Stampante Banco", ini().get("24"));
        assertEquals(MAC, ini().get("25"));
    }

    /**
     * The printer is switched off after the screen has listed it, so the connect fails: the dialog
     * reports it, connect stays enabled and print stays disabled.
     */
    @Test
    public void aPrinterSwitchedOffIsReported() throws Exception {
        menuprincipale menu = menu();
        BluetoothPrinter.on("Stampante Banco", MAC);
        setup s = printerButton(menu);
        BluetoothPrinter.off();
        Start.answer("Stampante non trovata", DialogInterface.BUTTON_POSITIVE);
        Start.click(s, "btnconnect");
        Start.until(() -> Start.shown("Stampante non trovata"));
        assertFalse(s._btnprint.getObject().isEnabled());
        assertTrue(s._btnconnect.getObject().isEnabled());
    }

    /**
     * Without a paired printer, connect changes neither button.
     */
    @Test
    public void withNoPairedPrinterConnectDoesNothing() throws Exception {
        menuprincipale menu = menu();
        Start.answer("Nessuna Stampante Bluetooth", DialogInterface.BUTTON_POSITIVE);
        setup s = printerButton(menu);
        Start.click(s, "btnconnect");
        assertTrue(s._btnconnect.getObject().isEnabled());
        assertFalse(s._btnprint.getObject().isEnabled());
    }

    @Test
    public void afterAPauseThePrinterConnectsAgainAndPrints() throws Exception {
        menuprincipale menu = menu();
        BluetoothPrinter.on("Stampante Banco", MAC);
        setup s = printerButton(menu);
        Start.click(s, "btnconnect");
        Start.until(() -> s._btnprint.getObject().isEnabled());
        // the screen is switched off and on: the pause lets the printer's link go
        Start.controller(s).pause().resume();
        Start.settle();
        // The resumed screen is back in its unconnected state, so the link must be made again
        // before printing.
        assertTrue(s._btnconnect.getObject().isEnabled());
        assertFalse(s._btnprint.getObject().isEnabled());
        BluetoothPrinter.on("Stampante Banco", MAC);
        Start.click(s, "btnconnect");
        Start.until(() -> s._btnprint.getObject().isEnabled());
        Start.click(s, "btnprint");
        Start.until(() -> BluetoothPrinter.text().contains("Prova di Stampa."));
    }
}
