/*
 * Robolectric tests run the checkordini service against the remote database, which is reached
 * through the Server helpers, and against the app's local ingresso table, which is read through
 * Start.local. The service's timer is driven by moving the main looper forward in 5 s steps.
 * startService replays the service starts the app queued and then creates and starts checkordini.
 * Each test first seeds server rows with user, order or place, then starts the service. It then
 * polls with tickUntil until the expected copied rows, flags, printer text or dialog show up. time
 * and shownMessage turn the clock and the latest dialog into plain values that the assertions
 * compare.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;


import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import device.BluetoothPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The order service (checkordini) as the program starts it, against the stand-in server and MariaDB as the table-order MySQL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OrderServiceTest {

    /**
     * The service as StartService starts it: the intent the program last started for it, created and started (the
     * starter service, which main started for the printer link, is created first).
     */
    static ServiceController<checkordini> startService() {
        // This stays null when the app queued no checkordini start, and the fallback intent below
        // covers that case.
        Intent intent = null;
        // getNextStartedService removes each intent as it returns it, so the loop drains the whole
        // queue and ends at null.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // starter is built only while starter.processBA is null, so a starter that already ran
            // in this process is not created again.
            if (i.getComponent().getClassName().equals(starter.class.getName()) && starter.processBA == null)
                Robolectric.buildService(starter.class, i).create().startCommand(0, 1);
            // A later checkordini intent overwrites an earlier one, so the last one queued is the
            // one used.
            if (i.getComponent().getClassName().equals(checkordini.class.getName())) intent = i;
        }
        if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), checkordini.class);
        // startCommand passes flags 0 and start id 1, as the first start of the service.
        return Robolectric.buildService(checkordini.class, intent).create().startCommand(0, 1);
    }

    /** Lets the service's timer tick once (5 s), then runs the looper until the condition holds. */
    static void tickUntil(java.util.function.BooleanSupplier condition) {
        // Moving the looper clock 5000 ms forward lets any timer work that is due by then run once
        // before the condition is polled.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        Start.until(condition);
    }

    /**
     * The UPDATE has no WHERE, so every utenti row gets these values. The returned ID is whatever
     * single value Server.value yields for the SELECT.
     */
    static long user() {
        Server.exec("UPDATE utenti SET NOME = 'Anna', COGNOME = 'Bianchi', INDIRIZZO = 'Via Roma 1', CAP = '90011', PROVINCIA = 'PA',"
                + " CELLULARE = '3331234567'");
        return Long.parseLong(Server.value("SELECT ID FROM utenti"));
    }

    /**
     * TOT_RIGA is computed as qty × price, for example 2 × 6.5 = 13, while TOT_ORDINE is taken as
     * given. The same order number can therefore carry several lines with one shared total. A null
     * place leaves ID_POSTO null, and the returned value is used by callers as the new row's ID.
     */
    static long order(int num, String sw, long user, Long place, String code, String name, double qty, double price, double total, String note) {
        return Server.exec("INSERT INTO ordini (NUM_ORDINE, ID_AZIENDA, ID_UTENTE, ID_POSTO, COD_ARTICOLO, NOME_ARTICOLO, QTA, PREZZO,"
                + " TOT_RIGA, TOT_ORDINE, DATA_ORA_ORDINE, NOTE_1, TIPO_ORDINE, SW_ORDINE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NOW(), ?, 'R', ?)",
                num, main._id_azienda, user, place, code, name, qty, price, qty * price, total, note, sw);
    }

    /**
     * The time is formatted as server datetime text; for example, time(3600000) is one hour before
     * now and time(0) is now.
     */
    static String time(long millisAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millisAgo));
    }

    static String shownMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The result is null when the latest dialog is not an AlertDialog or is no longer showing,
        // so "nothing on screen" can be told apart from a message.
        return d instanceof AlertDialog && d.isShowing() ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
    }

    @Test
    public void theServiceRunsUnderTheHostWithItsTimerAlarmAndWakeLock() {
        Start.menu();
        ServiceController<checkordini> service = startService();
        assertNotNull(checkordini.processBA.service);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The delay is measured from now, so the accepted window is above 20000 ms and up to 30000
        // ms.
        long restart = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(restart > 20000 && restart <= 30000);

        long user = user();
        order(601, "JO", user, null, "P01", "Pizza margherita", 1, 6.5, 6.5, "");
        // Order 601 reaching ingresso shows that the timer is polling.
        tickUntil(() -> "1".equals(Start.local("SELECT count(*) FROM ingresso WHERE num_ordine = 601")));

        service.destroy();
        assertTrue(!lock.isHeld());
        order(602, "JO", user, null, "P01", "Pizza margherita", 1, 6.5, 6.5, "");
        // 20 s of looper time covers four 5 s ticks, yet FLAG_LETTO stays 0, which shows the
        // destroyed service no longer reads orders.
        ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
        assertEquals("0", Server.value("SELECT FLAG_LETTO FROM ordini WHERE NUM_ORDINE = 602"));
    }

    @Test
    public void webOrdersAreCopiedOnceMarkedReadAndNotified() throws Exception {
        Start.menu();
        long user = user();
        long place = Server.exec("INSERT INTO posti (ID_AZIENDA, NUMERO, DESCRIZIONE) VALUES (?, 4, 'Ombrellone 4')", main._id_azienda);
        // Order 501 has two lines that share TOT_ORDINE 16 and a note, and both lines must be
        // copied, which the count 2 below checks.
        order(501, "JO", user, null, "P01", "Pizza margherita", 2, 6.5, 16, "senza basilico");
        order(501, "JO", user, null, "B02", "Birra", 1, 3, 16, "senza basilico");
        order(502, "JE", user, place, "C03", "Caffe", 2, 1.2, 2.4, "");
        // The ID of this waiter call with a place is kept so the test can check that the row
        // leaves the server after the copy.
        long call = order(503, "CA", user, place, "", "Chiamata cameriere", 0, 0, 0, "il conto");
        order(504, "CA", user, null, "", "Chiamata cameriere", 0, 0, 0, "acqua");
        startService();
        // Five lines in total belong to the four orders 501–504.
        tickUntil(() -> "5".equals(Start.local("SELECT count(*) FROM ingresso")));
        Start.until(() -> "0".equals(Server.value("SELECT count(*) FROM ordini WHERE FLAG_LETTO = 0")));
        // Three more ticks give the service further passes, so the counts below also show that no
        // line is copied twice.
        for (int i = 0; i < 3; i++) ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        Start.settle();

        assertEquals("5", Start.local("SELECT count(*) FROM ingresso"));
        // Per these assertions, SW_ORDINE JO becomes tipo_ordine V, JE becomes E and CA becomes C.
        // nome_cliente is COGNOME followed by NOME.
        assertEquals("2|V|Bianchi Anna|senza basilico|16.0", Start.local("SELECT count(*) || '|' || tipo_ordine || '|' || nome_cliente || '|' || note"
                + " || '|' || totale FROM ingresso WHERE num_ordine = 501"));
        assertEquals("E|4|Ombrellone 4|2.4", Start.local("SELECT tipo_ordine || '|' || numero || '|' || descrizione || '|' || tot_riga FROM ingresso"
                + " WHERE num_ordine = 502"));
        assertEquals("C|Chiamata cameriere|il conto", Start.local("SELECT tipo_ordine || '|' || desart || '|' || note FROM ingresso WHERE num_ordine = 503"));
        // a call without a place keeps none of the place of the row before it
        assertEquals("C|0|0||acqua", Start.local("SELECT tipo_ordine || '|' || id_posto || '|' || numero || '|' || descrizione || '|' || note"
                + " FROM ingresso WHERE num_ordine = 504"));
        // Copied waiter-call rows are deleted from the server.
        assertEquals(null, Server.value("SELECT ID FROM ordini WHERE ID = ?", call));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is checked for its ticker text and its icon resource name.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Nuovo Ordine presente", String.valueOf(n.tickerText));
        assertEquals("icon", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(n.getSmallIcon().getResId()));
    }

    @Test
    public void aReplyReadByTheCustomerIsMarkedReadHereAndOnTheServer() {
        Start.menu();
        long user = user();
        order(801, "JO", user, null, "P01", "Pizza margherita", 1, 6.5, 6.5, "");
        startService();
        tickUntil(() -> "1".equals(Start.local("SELECT count(*) FROM ingresso WHERE num_ordine = 801")));
        // the order's reply was received and read by the customer
        long reply = Server.exec("INSERT INTO messaggi_from_azienda (ID_UTENTE, ID_AZIENDA, NUM_ORDINE, RICEVUTO, LETTO) VALUES (?, ?, 801, 1, 1)",
                user, main._id_azienda);
        // Once the server reply has RICEVUTO 1 and LETTO 1, the local order gets letta_risposta 1
        // and the server's LETTO moves from 1 to 2.
        tickUntil(() -> "1".equals(Start.local("SELECT letta_risposta FROM ingresso WHERE num_ordine = 801")));
        Start.until(() -> "2".equals(Server.value("SELECT LETTO FROM messaggi_from_azienda WHERE ID = ?", reply)));
    }

    /**
     * Every place is number 1 with DESCRIZIONE 'Tavolo'. The two types fill TIPO_SCAD_PWD and
     * TIPO_SCAD_POSTO, and the dates are passed as DATA_PWD and DATA_POSTO text.
     */
    static long place(int pwdType, int placeType, String pwdDate, String placeDate) {
        return Server.exec("INSERT INTO posti (ID_AZIENDA, NUMERO, DESCRIZIONE, TIPO_SCAD_PWD, TIPO_SCAD_POSTO, DATA_PWD, DATA_POSTO)"
                + " VALUES (?, 1, 'Tavolo', ?, ?, ?, ?)", main._id_azienda, pwdType, placeType, pwdDate, placeDate);
    }

    @Test
    public void placesAndPasswordsPastTheirTimeAreDeletedOrBlocked() {
        Start.menu();
        long expired = place(0, 3, time(0), time(3600000));       // password: never; place: 15 minutes, an hour old
        // Both dates are now, so neither the password nor the place has expired yet, and
        // PWD_SCADUTA must stay 0.
        long current = place(2, 3, time(0), time(0));
        long blocked = place(3, 0, time(7200000), time(7200000)); // password: 30 minutes, two hours old; place: never
        startService();
        // The expired place row is deleted outright, while the blocked one stays with PWD_SCADUTA
        // set to 1.
        tickUntil(() -> Server.value("SELECT ID FROM posti WHERE ID = ?", expired) == null
                && "1".equals(Server.value("SELECT PWD_SCADUTA FROM posti WHERE ID = ?", blocked)));
        assertEquals("0", Server.value("SELECT PWD_SCADUTA FROM posti WHERE ID = ?", current));
        // No error dialog may appear when the deletes succeed.
        assertEquals(null, shownMessage());
    }

    @Test
    public void placesWithoutADateLeaveTheAppsDateFormatAsItWas() {
        Start.menu();
        String format = anywheresoftware.b4a.keywords.DateTime.getDateFormat();
        // With both dates all zeros the row is deleted. With only the password date zero, the row
        // is kept and its password is flagged.
        long undated = place(2, 3, "0000-00-00 00:00:00", "0000-00-00 00:00:00");
        long kept = place(2, 3, "0000-00-00 00:00:00", time(0));
        startService();
        tickUntil(() -> Server.value("SELECT ID FROM posti WHERE ID = ?", undated) == null
                && "1".equals(Server.value("SELECT PWD_SCADUTA FROM posti WHERE ID = ?", kept)));
        // Handling those dates must not change the app-wide DateTime format.
        assertEquals(format, anywheresoftware.b4a.keywords.DateTime.getDateFormat());
    }

    @Test
    public void aPlaceTheServerRefusesToDeleteIsReportedOnTheScreenInFront() {
        Start.menu();
        // This place's type-3 date is an hour old, so the service will try to delete it.
        place(2, 3, time(0), time(3600000));
        Server.exec("DROP TRIGGER IF EXISTS posti_keep");
        // The trigger makes every DELETE on posti fail with SQLSTATE 45000, so the service's
        // delete gets a server error.
        Server.exec("CREATE TRIGGER posti_keep BEFORE DELETE ON posti FOR EACH ROW SIGNAL SQLSTATE '45000' SET MESSAGE_TEXT = 'kept'");
        try {
            startService();
            tickUntil(() -> shownMessage() != null);
            assertEquals("Non posso cancellare il QrCode ", shownMessage());
            Context shownOn = ShadowDialog.getLatestDialog().getContext();
            while (!(shownOn instanceof android.app.Activity)) shownOn = ((android.content.ContextWrapper) shownOn).getBaseContext();
            assertTrue(shownOn instanceof menuprincipale);
        } finally {
            // The trigger is dropped in finally so later tests can still delete places even if an
            // assertion above fails.
            Server.exec("DROP TRIGGER IF EXISTS posti_keep");
        }
    }

    @Test
    public void aServerThatLostItsDatabaseAnswersConnectionKoAndNothingIsCopied() throws Exception {
        Start.menu();
        order(851, "JO", user(), null, "P01", "Pizza margherita", 1, 6.5, 6.5, "");
        // the server's answer when its database cannot be reached, from a page that gives only that answer
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets status 200 with the body connection_ko.
        down.createContext("/", ex -> {
            byte[] b = "connection_ko".getBytes("UTF8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        down.start();
        try {
            // The app's read page is redirected to this local server, so the service's read
            // requests get that answer.
            main._page_read = "http://127.0.0.1:" + down.getAddress().getPort() + "/server/controllers/db_read.php";
            startService();
            // The service must set its error flag, copy nothing and show no dialog.
            tickUntil(() -> checkordini._db_mysql_error);
            assertEquals("0", Start.local("SELECT count(*) FROM ingresso"));
            assertEquals(null, shownMessage());
        } finally {
            down.stop(0);
        }
    }

    @Test
    public void tableOrdersComeFromMySQLAfterTheConnectionIsRetriedAndArePrinted() throws Exception {
        Start.menu();
        BluetoothPrinter.on("Stampante", "00:11:22:33:44:55");
        // The table-order database is named after the server database with _tavoli appended.
        String tables = Server.DB + "_tavoli";
        // trasf_comanda is emptied so that only the lines inserted below can be copied.
        Server.execIn(tables, "DELETE FROM trasf_comanda");
        // Start.settings takes alternating setting keys and values.
        Start.settings("20", "1", "1", "127.0.0.1", "11", tables, "12", "root", "13", "", "16", "1", "24", "Stampante", "25", "00:11:22:33:44:55");
        // the service's own login is refused here; the user waits and the setup's login is tried
        Start.answer("Attenzione interruzione della connessione", DialogInterface.BUTTON_POSITIVE);
        startService();
        // Both the database connection and the printer connection must come up.
        tickUntil(() -> main._flgmysql_connesso && main._flgstampante_connessa);
        boolean reported = false;
        // Every dialog shown is scanned, because later dialogs may have replaced the error one.
        for (Dialog d : ShadowDialog.getShownDialogs())
            reported |= d instanceof AlertDialog && "Errore Mysql".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        assertTrue(reported);

        for (String[] line : new String[][] {{"P01", "Pizza margherita", "2", "6.5"}, {"B02", "Birra", "1", "3"}})
            Server.execIn(tables, "INSERT INTO trasf_comanda (id_ordine, data, ora, num_tavolo, codart, DESCRIZIONE, prezzo, qta, totale)"
                    + " VALUES (901, CURDATE(), CURTIME(), 12, ?, ?, ?, ?, ? * ?)", line[0], line[1], line[3], line[2], line[2], line[3]);
        tickUntil(() -> "2".equals(Start.local("SELECT count(*) FROM ingresso WHERE tipo_ordine = 'T' AND num_ordine = 901 AND num_tavolo = 12"))
                && BluetoothPrinter.text().contains("Birra"));
        // Copied lines are removed from trasf_comanda.
        Start.until(() -> "0".equals(Server.valueIn(tables, "SELECT count(*) FROM trasf_comanda")));
        assertEquals("Pizza margherita|2.0|13.0", Start.local("SELECT desart || '|' || qta || '|' || totale FROM ingresso WHERE codart = 'P01'"));
        assertTrue(BluetoothPrinter.text().contains("Stampa Ordine Tavolo #12"));
    }

    @Test
    public void theMenuIsToldOnceOfUnprintedOrders() throws Exception {
        menuprincipale menu = Start.menu();
        Start.settings("16", "1"); // automatic printing, no printer chosen yet
        order(951, "JO", user(), null, "P01", "Pizza margherita", 1, 6.5, 6.5, "");
        startService();
        tickUntil(() -> String.valueOf(menu._button1.getText()).startsWith("Ordini Non Stampanti !!"));
        // The label is reset by hand, and three more ticks then show that the service does not set
        // it again.
        menu._button1.setText("Ordini");
        for (int i = 0; i < 3; i++) ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        Start.settle();
        assertEquals("Ordini", String.valueOf(menu._button1.getText()));
        // The toast reports that no printer is configured.
        assertTrue(ShadowToast.showedToast("Stampante non configurata :"));
    }

    @Test
    public void theServiceConnectsThePrinterSetInTheSettingsAndPrintsNewWebOrders() throws Exception {
        Start.menu();
        BluetoothPrinter.on("Stampante", "00:11:22:33:44:55");
        Start.settings("16", "1", "24", "Stampante", "25", "00:11:22:33:44:55"); // automatic printing on this printer
        startService();
        tickUntil(() -> main._flgstampante_connessa);
        long user = user();
        order(961, "JO", user, null, "P01", "Pizza margherita", 1, 6.5, 6.5, "");
        order(962, "JO", user, null, "B02", "Birra artigianale", 2, 3, 6, "");
        tickUntil(() -> BluetoothPrinter.text().contains("Birra artigianale"));
        assertTrue(BluetoothPrinter.text().contains("Pizza margherita"));
        // Both lines are marked stampato once printed.
        assertEquals("2", Start.local("SELECT count(*) FROM ingresso WHERE stampato = 1"));
    }
}
