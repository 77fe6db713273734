/*
 * Tests menuprincipale, reached through Start.menu or a login. It covers the copy of the server's
 * archives into local tables, the activity each button starts, the Bluetooth printer named in the
 * settings with its caption and colour, the local ingresso orders left unprinted, and the exit.
 * The tests switch BluetoothPrinter on or off and read back what was sent to it as text or bytes.
 * The helpers read button captions and backgrounds, pop the last started activity, and set up a
 * printer or an unprinted order.
 */
package jet.server2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;

import device.BluetoothPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The main menu (menuprincipale): the archives read from the server, its buttons, the printer, the orders left unprinted, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MenuTest {
    /**
     * The address both given to the switched-on printer and saved in the settings, so the menu
     * looks for the same device it was told to use.
     */
    static final String MAC = "00:11:22:33:44:55";

    static String text(anywheresoftware.b4a.objects.ButtonWrapper b) {
        return String.valueOf(b.getText());
    }

    /**
     * Only for buttons whose background is a GradientDrawable, as _btconnect's is; _button1 has a
     * ColorDrawable, which its test reads directly.
     */
    static int colour(anywheresoftware.b4a.objects.ButtonWrapper b) {
        return ((GradientDrawable) b.getObject().getBackground()).getColor().getDefaultColor();
    }

    /** The class of the activity the program started last. */
    static String started() {
        // Pops rather than peeks, so each call returns the activity started since the previous
        // call, or null when there is none.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The printer chosen in the settings (saved at a first start), then the menu opened at the next start. */
    static menuprincipale menuWithPrinter() throws Exception {
        // The first launch writes the default settings, then keys 24 and 25 receive the printer's
        // name and address, and the launch inside Start.menu reads them at start.
        Start.launch(null);
        Start.settings("24", "Stampante", "25", MAC);
        return Start.menu();
    }

    /** Order 951 received from the shop's web orders and not printed yet, in the local table the order service fills. */
    static void unprintedOrder() {
        // Goes straight into the local database, so main must have opened it already; stampato 0
        // marks the order unprinted, and its date 2024-05-10 19:30:00 later appears on paper as
        // "10-05-2024  ore  19:30".
        main._sqlconnection.ExecNonQuery("INSERT INTO ingresso (id_ordine, num_ordine, data, tipo_ordine, idutente, id_posto, codart, desart,"
                + " prezzo, qta, tot_riga, totale, nome_cliente, indirizzo, citta, cellulare, email, oraritiro, stampato) VALUES (7, 951,"
                + " '2024-05-10 19:30:00', 'V', 3, 1, 'P01', 'Pizza margherita', 6.5, 2, 13, 13, 'Anna Bianchi', 'Via Roma 1', 'Bagheria',"
                + " '3331234567', 'anna@example.com', '2024-05-10 20:15:00', 0)");
    }

    @Test
    public void categoriesGroupsSuppliersAndArticlesInPagesOf200ReachTheLocalTables() {
        // Start.menu takes server statements; the articoli statement makes one article for each
        // number from 1 to 400, A1 to A400 at 1.5 each, which is two pages of 200.
        menuprincipale menu = Start.menu(
                "INSERT INTO categorie (NOME, CODICE, POSIZIONE, ID_AZIENDA) VALUES ('Pizze', 'PIZ', 1, 1), ('Bibite', 'BIB', 2, 1)",
                "INSERT INTO gruppi_merceologici (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('G1', 'Alimentari', 1)",
                "INSERT INTO fornitori (CODICE, DESCRIZIONE, CITTA, INVIO_ORD_AUTOMATICO, ID_AZIENDA) VALUES ('F1', 'Molino Rossi', 'Palermo', 1, 1)",
                "INSERT INTO articoli (NOME, CODICE, PREZZO, ID_AZIENDA, ID_CATEGORIA) SELECT CONCAT('Articolo ', seq), CONCAT('A', seq), 1.5, 1, 1"
                        + " FROM seq_1_to_400",
                "UPDATE articoli SET NOME = 'Birra \"Ichnusa\" 33cl' WHERE CODICE = 'A1'",
                "UPDATE articoli SET NOME = 'Coupon annullato' WHERE CODICE = 'A2'");
        // The copy ends after the menu opens, so the local count is polled until all 400 articles
        // are local.
        Start.until(() -> "400".equals(Start.local("SELECT count(*) FROM articoli")));
        // A name with double quotes must come through the copy unchanged, checked together with
        // A2's.
        assertEquals("Birra \"Ichnusa\" 33cl|Coupon annullato", Start.local("SELECT group_concat(NOME, '|') FROM (SELECT NOME FROM articoli WHERE CODICE IN ('A1', 'A2') ORDER BY CODICE)"));
        assertEquals("Bibite,Pizze", Start.local("SELECT group_concat(NOME) FROM (SELECT NOME FROM categorie ORDER BY NOME)"));
        assertEquals("G1 Alimentari", Start.local("SELECT CODICE || ' ' || DESCRIZIONE FROM gruppi_merceologici"));
        assertEquals("Molino Rossi Palermo 1", Start.local("SELECT DESCRIZIONE || ' ' || CITTA || ' ' || INVIO_ORD_AUTOMATICO FROM fornitori"));
        assertEquals("Articolo 400 1.5", Start.local("SELECT NOME || ' ' || PREZZO FROM articoli WHERE CODICE = 'A400'"));
        // Once everything is read, the progress dialog must be closed.
        assertFalse(menu._progressdialog.IsShowing());

        // Aggiorna Archivi answered "No": the menu goes on with the local copies
        Server.exec("DELETE FROM articoli");
        // The server's articles are deleted first, so a re-read would empty the local table; still
        // finding 400 proves that "No" kept the local copies while the archives stay marked read.
        Start.click(menu, "btnaggiorna");
        Start.press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(menuprincipale._flg_allread);
        assertEquals("400", Start.local("SELECT count(*) FROM articoli"));
    }

    /** An article that cannot be copied locally (its logo is cut short) is told, and the articles are not taken as read. */
    @Test
    public void anArticleThatCannotBeCopiedIsToldAndTheMenuStaysLocked() {
        Server.company("mario.rossi", "segreta1", true, false);
        Server.exec("INSERT INTO categorie (NOME, CODICE, POSIZIONE, ID_AZIENDA) VALUES ('Pizze', 'PIZ', 1, 1)");
        Server.exec("INSERT INTO articoli (NOME, CODICE, LOGO, ID_AZIENDA, ID_CATEGORIA) VALUES ('Birra', 'A1', 'iVBORw0KG', 1, 1)");
        Start.login("mario.rossi", "segreta1");
        Start.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        menuprincipale menu = Start.next(menuprincipale.class);
        Start.press(DialogInterface.BUTTON_POSITIVE);
        Start.until(() -> Start.shown("Errore caricamento articoli"));
        // A failed article leaves _flg_allread false, and the progress dialog must still be
        // closed.
        assertFalse(menuprincipale._flg_allread);
        assertFalse(menu._progressdialog.IsShowing());
    }

    @Test
    public void everyButtonOpensItsScreen() throws Exception {
        menuprincipale menu = Start.menu();
        // Saves and prints a screenshot of the menu; GraphicsMode NATIVE on the class makes
        // Robolectric draw real pixels for it.
        Start.print(Start.shot(menu, "menu"));
        // Each pair is a view name in menuprincipale and the jet.server2 activity class that its
        // click must start.
        String[][] buttons = {{"button1", "ordininew"}, {"button3", "gestionecategorie"}, {"button5", "gestionearticoliexpress"},
                {"button4", "gestioneqrcode"}, {"button6", "modificacategorie"}, {"button8", "ordini"}, {"btnsetup", "setupmenu"},
                {"btconnect", "setup"}};
        for (String[] b : buttons) {
            Start.click(menu, b[0]);
            // The button name is the failure message, and since started pops the intent, each
            // assertion sees only the activity its own click started.
            assertEquals(b[0], "jet.server2." + b[1], started());
        }
        // A long press on the printer button opens the same setup screen as a plain click.
        menu._btconnect.getObject().performLongClick();
        Start.settle();
        assertEquals("jet.server2.setup", started());
    }

    @Test
    public void theSetupMenuOpensTheSettingsScreensThatNothingElseOpens() throws Exception {
        menuprincipale menu = Start.menu();
        Start.click(menu, "btnsetup");
        // Start.next takes the activity the click started, so the setup menu's own buttons can be
        // clicked.
        setupmenu screen = Start.next(setupmenu.class);
        Start.print(Start.shot(screen, "setup_menu"));
        // Apart from setup, which the printer button also opens, none of these screens appear in
        // the main menu's table.
        String[][] buttons = {{"btn_setup", "setup"}, {"btn_fornitori", "gestionefornitori"}, {"btn_utenti", "gestioneutentinew"},
                {"btn_gruppi", "gestionegruppi"}};
        for (String[] b : buttons) {
            Start.click(screen, b[0]);
            assertEquals(b[0], "jet.server2." + b[1], started());
        }
    }

    @Test
    public void thePrinterOfTheSettingsIsConnectedAtStartAndALongPressOnOrdersReprintsWhatWasNotPrinted() throws Exception {
        // The printer is switched on before the menu starts, so the connection attempt made at
        // start finds it.
        BluetoothPrinter.on("Stampante", MAC);
        menuprincipale menu = menuWithPrinter();
        Start.until(() -> text(menu._btconnect).equals("Scelta Stampante\n( Connessa )"));
        // Opaque blue in ARGB marks the connected printer; the opaque red 0xFFFF0000 in the next
        // test marks it not connected.
        assertEquals(0xFF0000FF, colour(menu._btconnect));
        assertTrue(BluetoothPrinter.linked());

        unprintedOrder();
        // A long press on the orders button finds the unprinted order and asks whether to print
        // it.
        menu._button1.getObject().performLongClick();
        Start.settle();
        assertTrue(Start.shown("Vuoi stamparli ?"));
        Start.press(DialogInterface.BUTTON_POSITIVE);
        Start.until(() -> BluetoothPrinter.text().contains("Anna Bianchi"));
        String paper = BluetoothPrinter.text();
        // The stored 2024-05-10 19:30:00 comes out day first, with "ore" before the time, and qta
        // 2 comes out as "2 x " before the article name.
        assertTrue(paper, paper.contains("Ordine Num. 951\ndel :10-05-2024  ore  19:30"));
        assertTrue(paper, paper.contains("2 x "));
        assertTrue(paper, paper.contains("Pizza margherita"));
        byte[] got = BluetoothPrinter.received();
        assertArrayEquals(new byte[] {27, 33, 0}, java.util.Arrays.copyOf(got, 3)); // ESC ! 0: normal font
        // stampato is polled until it turns 1 after bytes have reached the printer, and the orders
        // button is back to its plain caption.
        Start.until(() -> BluetoothPrinter.received().length > 0 && "1".equals(Start.local("SELECT stampato FROM ingresso WHERE num_ordine = 951")));
        assertEquals("Ordini", text(menu._button1));
    }

    @Test
    public void aPrinterSwitchedOffShowsNotConnectedAndTheReprintConnectsItAgain() throws Exception {
        BluetoothPrinter.off();
        menuprincipale menu = menuWithPrinter();
        // With the printer off, the connection at start fails, and this shows in three ways: a
        // toast, a red background and the "NON Connessa" caption.
        Start.until(() -> text(menu._btconnect).equals("Scelta Stampante\n( NON Connessa )"));
        assertTrue(ShadowToast.showedToast("Errore di Connessione!!"));
        assertEquals(0xFFFF0000, colour(menu._btconnect));

        unprintedOrder();
        // The printer is switched on only now, so the reprint finds it offline and reconnects
        // instead of printing, leaving stampato at 0.
        BluetoothPrinter.on("Stampante", MAC);
        menu._button1.getObject().performLongClick();
        Start.settle();
        Start.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("Stampante offline o spenta !!!\nRiprovo la connessione alla stampante...."));
        Start.until(() -> text(menu._btconnect).equals("Scelta Stampante\n( Connessa )"));
        assertEquals("0", Start.local("SELECT stampato FROM ingresso WHERE num_ordine = 951"));
        assertEquals("Ordini", text(menu._button1));

        // switched off while connected: the link breaks, and the menu says so when it shows again
        BluetoothPrinter.off();
        Start.until(() -> !main._flgstampante_connessa);
        // Once _flgstampante_connessa drops, the test pauses and resumes the menu and reads the
        // caption after the resume.
        Start.controller(menu).pause().resume();
        Start.settle();
        assertEquals("Scelta Stampante\n( NON Connessa )", text(menu._btconnect));
    }

    @Test
    public void ordersTurnRedOnUnprintedOrdersWhichALongPressMarksPrintedOrDeletes() throws Exception {
        menuprincipale menu = Start.menu();
        // No printer is set at this start, which the menu reports in a toast.
        assertTrue(ShadowToast.showedToast("Stampante non configurata :"));
        unprintedOrder();
        // the order service, with automatic printing on (key 16), finds it and reports it to the menu
        Start.settings("16", "1");
        // The order service is started and ticked until the orders button shows the warning
        // caption for unprinted orders.
        OrderServiceTest.startService();
        OrderServiceTest.tickUntil(() -> text(menu._button1).equals("Ordini Non Stampanti !!\nTieni premuto questo tasto\nper procedere."));
        // The warning background is opaque red, read from a plain ColorDrawable rather than
        // through colour.
        assertEquals(0xFFFF0000, ((ColorDrawable) menu._button1.getObject().getBackground()).getColor());

        menu._button1.getObject().performLongClick();
        Start.settle();
        // No leaves the row in place but marks it printed; the update below makes it unprinted
        // again for the next long press.
        Start.press(DialogInterface.BUTTON_NEUTRAL); // "No"
        assertEquals("1", Start.local("SELECT stampato FROM ingresso WHERE num_ordine = 951"));

        main._sqlconnection.ExecNonQuery("UPDATE ingresso SET stampato = 0");
        menu._button1.getObject().performLongClick();
        Start.settle();
        // The negative answer removes the order from ingresso, and the button returns to its plain
        // caption and colour.
        Start.press(DialogInterface.BUTTON_NEGATIVE); // "eliminali"
        assertEquals("0", Start.local("SELECT count(*) FROM ingresso"));
        assertEquals("Ordini", text(menu._button1));
        assertEquals(0xFF532E21, ((ColorDrawable) menu._button1.getObject().getBackground()).getColor());
    }

    @Test
    public void exitAsksThenStopsTheServiceClosesTheDatabaseReleasesThePrinterAndEnds() throws Exception {
        BluetoothPrinter.on("Stampante", MAC);
        menuprincipale menu = menuWithPrinter();
        Start.until(BluetoothPrinter::linked);
        // The first confirmation is refused, so the menu stays open with its database.
        Start.click(menu, "btnfine");
        assertTrue(Start.shown("Confermi di voler uscire ?"));
        Start.press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        assertTrue(main._sqlconnection.IsInitialized());

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) ; // the menu's start stopped it too
        Start.click(menu, "btnfine");
        Start.press(DialogInterface.BUTTON_POSITIVE);
        // The drain above removed the stop made at the menu's start, so the next stopped service
        // must be checkordini; after that the database is closed, the printer unlinked, the menu
        // finishing and the process killed.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals("jet.server2.checkordini", stopped.getComponent().getClassName());
        assertFalse(main._sqlconnection.IsInitialized());
        assertFalse(BluetoothPrinter.linked());
        assertTrue(menu.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theBluetoothAdapterSwitchedOnIsMarkedOnAndSwitchedOffOff() throws Exception {
        Start.menu();
        // A state-change broadcast going from turning on to on must set _adapterenabled on
        // starter's Bluetooth manager.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_TURNING_ON).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Start.settle();
        assertTrue(starter._bluetoothmanager._adapterenabled);
        // Turning off already counts as off: the flag clears on STATE_TURNING_OFF without waiting
        // for STATE_OFF.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        Start.settle();
        assertFalse(starter._bluetoothmanager._adapterenabled);
    }
}
