/*
 * Robolectric tests for the ordininew order list, the ordineshow detail opened from it, and the
 * formrisposta and paycash forms. web and table write rows straight into the local ingresso table
 * through main._sqlconnection, and onServer adds a matching server ordini row. Tests open the
 * screens from the menu and read rows back by walking the view tree with rows, texts, row and
 * orders. tap, hold and back call Start.settle after each UI event, so dialogs answered in advance
 * with Start.answer and database writes finish before the assertions.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The order list (the menu's Orders) and the order detail opened from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class OrdersTest {
    /** One line of a web order ("V"), as the order service writes it into the local ingresso table. */
    static void web(int num, String data, String cliente, String codart, String desart, double prezzo, double qta, double totale,
            String note) {
        // The B4A List holds the bound parameters in the order of the placeholders.
        anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
        args.Initialize();
        // id_ordine is num × 10, num_ordine is num and idutente is 7. tot_riga is prezzo × qta
        // (for example 6.5 × 2 = 13), and totale is the order total as passed, shared by all lines
        // of one order. The last value fills tipo_consegna. ora is a single space, and
        // costo_consegna is a literal 0 in the SQL.
        for (Object o : new Object[] {num * 10, data, num, 7, codart, desart, prezzo, qta, prezzo * qta, totale, note, "2026-12-12 19:30:00",
                cliente, "Via Roma 1", "20100 MI", "cliente@example.com", "3331234567", "0"}) args.Add(o);
        main._sqlconnection.ExecNonQuery2("INSERT INTO ingresso (id,id_ordine,data,ora,tipo_ordine,num_ordine,idutente,codart,desart,prezzo,qta,"
                + "tot_riga,totale,note,oraritiro,nome_cliente,indirizzo,citta,email,cellulare,tipo_consegna,costo_consegna) VALUES (null,?,?,' ','V',"
                + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0)", args);
    }

    /** A table order ("T") line, as the order service copies it from the tables' MySQL. */
    static void table(int num, int tavolo, String codart, String desart, double prezzo, double qta) {
        anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
        args.Initialize();
        // Here totale is the line amount prezzo × qta, for example 1.2 × 2 = 2.4, and tot_riga is
        // not set.
        for (Object o : new Object[] {"2026-12-12", "12:40", num, tavolo, codart, desart, prezzo, qta, prezzo * qta}) args.Add(o);
        main._sqlconnection.ExecNonQuery2("INSERT INTO ingresso (id,data,ora,tipo_ordine,num_ordine,num_tavolo,codart,desart,prezzo,qta,totale)"
                + " VALUES (null,?,?,'T',?,?,?,?,?,?,?)", args);
    }

    /** The order as the server keeps it (already copied by the order service). */
    static void onServer(int num) {
        // ID_UTENTE 7 matches the idutente that web writes, and FLAG_LETTO 1 stores the order as
        // already read.
        Server.exec("INSERT INTO ordini (NUM_ORDINE, ID_AZIENDA, ID_UTENTE, FLAG_LETTO) VALUES (?, ?, 7, 1)", num, main._id_azienda);
    }

    /** The texts of the list's rows that are on screen, one string per row (labels only). */
    static ArrayList<String> rows(ListView list) {
        // Only children currently laid out are read, so rows scrolled off screen are missing.
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(list.getChildAt(i), sb);
            // Texts are joined with " | " in depth-first order, and the trailing separator is
            // trimmed.
            out.add(sb.toString().trim());
        }
        return out;
    }

    static void texts(View v, StringBuilder sb) {
        // Buttons and checkboxes are TextViews too, so they are excluded explicitly. Visibility is
        // checked only on the TextView itself, so children of a hidden ViewGroup are still
        // visited.
        if (v instanceof TextView && !(v instanceof Button) && !(v instanceof CheckBox) && v.getVisibility() == View.VISIBLE)
            sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The row on screen whose texts hold the text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(list.getChildAt(i), sb);
            if (sb.toString().contains(text)) return list.getChildAt(i);
        }
        // The failure message lists every visible row so a missed match can be diagnosed.
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    /** The view of a row that has the B4A name. */
    static View view(View row, String name) {
        // The B4A name is resolved as an id resource in the app's package, and a missing view
        // fails the test.
        View v = row.findViewById(row.getResources().getIdentifier(name, "id", row.getContext().getPackageName()));
        if (v == null) throw new AssertionError("no " + name);
        return v;
    }

    /** The screen that started another comes back in front when that one closes: paused (it was covered), then resumed. */
    static void back(Activity activity) {
        // Pausing first matters because the screen was covered; resume then runs its refresh.
        Start.controller(activity).pause().resume();
        Start.settle();
    }

    static void tap(View v) {
        v.performClick();
        Start.settle();
    }

    static void hold(View v) {
        v.performLongClick();
        Start.settle();
    }

    /** The order numbers of the order list's rows on screen, top down. */
    static String orders(ordininew screen) {
        StringBuilder sb = new StringBuilder();
        ListView list = screen._ulv.getObject();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The order number is read from the tenth child (index 9) of each row's first cell.
            // Cells with fewer than ten children hold no order and are skipped.
            View cell = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (cell instanceof ViewGroup && ((ViewGroup) cell).getChildCount() > 9)
                sb.append(((TextView) ((ViewGroup) cell).getChildAt(9)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    static ordininew openList(menuprincipale menu) {
        // button1 on the menu opens the order list.
        Start.click(menu, "button1");
        return Start.next(ordininew.class);
    }

    @Test
    public void theListShowsTheOrdersNewestFirstAndItsFiltersChooseProcessedAndPrinted() throws Exception {
        menuprincipale menu = Start.menu();
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "");
        web(1003, "2026-12-12 11:40:00", "Neri Paolo", "B7", "Birra", 4, 2, 8, "");
        // Order 1003 is printed, so the default filters leave it out and list only 1002 and 1001,
        // newest first.
        main._sqlconnection.ExecNonQuery("UPDATE ingresso SET stampato=1 WHERE num_ordine=1003");
        ordininew screen = openList(menu);
        Start.print(Start.shot(screen, "ordininew"));
        assertEquals("1002 1001", orders(screen));
        // Row index 1 holds order 1002, the first order shown, which means index 0 carries no
        // order number.
        assertTrue(rows(screen._ulv.getObject()).get(1).contains("12-12-2026  ore  11:20"));
        assertTrue(rows(screen._ulv.getObject()).get(1).contains("4 €"));

        // The printed filter shows only 1003. Adding the processed filter shows nothing, yet one
        // row stays in the adapter and the list stays enabled.
        tap(screen._chb_filtstampati.getObject());
        assertEquals("1003", orders(screen));
        tap(screen._chb_filtevasi.getObject());
        assertEquals("", orders(screen));
        assertEquals(1, screen._ulv.getObject().getAdapter().getCount());
        assertTrue(screen._ulv.getObject().isEnabled());
    }

    @Test
    public void anEmptyArchiveIsSaidAndRefreshAndPullingDownReadTheNewOrders() throws Exception {
        menuprincipale menu = Start.menu();
        // The answer is queued before the dialog appears, so the dialog is dismissed as soon as it
        // is shown.
        Start.answer("Archivio vuoto !", DialogInterface.BUTTON_POSITIVE);
        ordininew screen = openList(menu);
        assertTrue(Start.shown("Archivio vuoto !"));
        assertEquals("", orders(screen));

        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        // The refresh button re-reads ingresso, and the newly written 1001 appears.
        Start.click(screen, "btnaggiorna");
        assertEquals("1001", orders(screen));

        web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "");
        ListView list = screen._ulv.getObject();
        long t = android.os.SystemClock.uptimeMillis();
        // A pull gesture goes down at y 100 and moves from 120 to 400 in 20 px steps, which must
        // reach the ready state before the finger lifts.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 400; y += 20)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        assertEquals(ordininew._rstate_ready, ordininew._refresherstate);
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        // The list is disabled while it reloads and re-enabled afterwards. The count 3 is the two
        // orders plus the row without an order.
        assertFalse(list.isEnabled());
        Start.until(() -> list.isEnabled());
        assertEquals("1002 1001", orders(screen));
        assertEquals(3, list.getAdapter().getCount());

        // a pull that finds no order with the filters chosen leaves the list usable
        tap(screen._chb_filtevasi.getObject());
        long u = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(u, u, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 400; y += 20)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(u, u + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(u, u + 500, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
        assertFalse(list.isEnabled());
        Start.until(() -> list.isEnabled());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void confirmingATableOrderInTheDetailSaysSoAndTheOrderServiceRunsAgain() throws Exception {
        menuprincipale menu = Start.menu();
        table(2001, 5, "C3", "Caffe", 1.2, 2);
        ordineshow detail = openDetail(openList(menu), "2001");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        tap(view(detail._ulv.getObject().getChildAt(0), "btnconferma"));
        assertTrue(Start.shown("nessuna funzione per gli ordini"));
        Start.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(checkordini.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void processedAsksFirstThenUpdatesTheTappedOrderHereAndOnTheServerAndCanBeUndone() throws Exception {
        menuprincipale menu = Start.menu();
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "");
        onServer(1001);
        onServer(1002);
        ordininew screen = openList(menu);

        // Tapping btnevaso after confirming marks only that order processed, both locally and on
        // the server. The default filter then hides it.
        Start.answer("Conferma Ordine evaso", DialogInterface.BUTTON_POSITIVE);
        tap(view(row(screen._ulv.getObject(), "1001"), "btnevaso"));
        assertEquals("1", Start.local("SELECT evaso FROM ingresso WHERE num_ordine=1001"));
        assertEquals("0", Start.local("SELECT evaso FROM ingresso WHERE num_ordine=1002"));
        Start.until(() -> "1".equals(Server.value("SELECT FLAG_EVASO FROM ordini WHERE NUM_ORDINE=1001")));
        assertEquals("0", Server.value("SELECT FLAG_EVASO FROM ordini WHERE NUM_ORDINE=1002"));
        assertEquals("1002", orders(screen));

        // With the processed filter on, holding btnevaso after confirming undoes the mark in both
        // places.
        tap(screen._chb_filtevasi.getObject());
        assertEquals("1001", orders(screen));
        Start.answer("Sblocco Ordine evaso", DialogInterface.BUTTON_POSITIVE);
        hold(view(row(screen._ulv.getObject(), "1001"), "btnevaso"));
        assertEquals("0", Start.local("SELECT evaso FROM ingresso WHERE num_ordine=1001"));
        Start.until(() -> "0".equals(Server.value("SELECT FLAG_EVASO FROM ordini WHERE NUM_ORDINE=1001")));
        assertEquals("", orders(screen));
    }

    @Test
    public void processedRefusesAnOrderAlreadyProcessedAndUndoOneThatIsNot() throws Exception {
        menuprincipale menu = Start.menu();
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        ordininew screen = openList(menu);
        // Holding btnevaso on an order that is not processed is refused with a message.
        Start.answer("Ordine non Evaso", DialogInterface.BUTTON_POSITIVE);
        hold(view(row(screen._ulv.getObject(), "1001"), "btnevaso"));
        assertTrue(Start.shown("Ordine non Evaso"));

        // All local rows are marked processed so the filtered list shows 1001. Tapping btnevaso
        // again is then refused and evaso stays 1.
        main._sqlconnection.ExecNonQuery("UPDATE ingresso SET evaso=1");
        tap(screen._chb_filtevasi.getObject());
        Start.answer("Ordine già Evaso", DialogInterface.BUTTON_POSITIVE);
        tap(view(row(screen._ulv.getObject(), "1001"), "btnevaso"));
        assertTrue(Start.shown("Ordine già Evaso"));
        assertEquals("1", Start.local("SELECT evaso FROM ingresso WHERE num_ordine=1001"));
    }

    static ordineshow openDetail(ordininew list, String num) {
        // btnespandi on the matching row opens the detail screen.
        tap(view(row(list._ulv.getObject(), num), "btnespandi"));
        return Start.next(ordineshow.class);
    }

    @Test
    public void theDetailShowsTheOrderAndMarksItProcessedAndBackTheListShowsTheCurrentRows() throws Exception {
        menuprincipale menu = Start.menu();
        // The two lines of 1001 share totale 17 and the note, so the detail shows a header, two
        // item rows and a footer, four rows in all. Amounts use a comma decimal and drop trailing
        // zeros: 6.5 is shown as "6,5 €" and 13.0 as "13 €".
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 17, "citofonare Rossi");
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "B7", "Birra", 4, 1, 17, "citofonare Rossi");
        web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "");
        onServer(1001);
        ordininew list = openList(menu);
        ordineshow detail = openDetail(list, "1001");
        Start.print(Start.shot(detail, "ordineshow"));
        ArrayList<String> rows = rows(detail._ulv.getObject());
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("1001    data arrivo : 12-12-2026  ore  10:15"));
        assertTrue(rows.get(0), rows.get(0).contains("Bianchi Luca | Via Roma 1\n20100 MI\nTel.  3331234567"));
        assertEquals("A1 | Pizza margherita | 2 | 6,5 € | 13 € |", rows.get(1));
        assertEquals("B7 | Birra | 1 | 4 € | 4 € |", rows.get(2));
        assertEquals("citofonare Rossi | 17 € |", rows.get(3));

        View footer = detail._ulv.getObject().getChildAt(3);
        Start.answer("Conferma Ordine evaso", DialogInterface.BUTTON_POSITIVE);
        tap(view(footer, "btnevaso"));
        // min and max of evaso both 1 show that every line of 1001 was marked.
        assertEquals("1|1", Start.local("SELECT min(evaso) || '|' || max(evaso) FROM ingresso WHERE num_ordine=1001"));
        Start.until(() -> "1".equals(Server.value("SELECT FLAG_EVASO FROM ordini WHERE NUM_ORDINE=1001")));
        // In this four-row detail, the processed checkbox is at index 2 inside the footer's first
        // child.
        assertTrue(((CheckBox) ((ViewGroup) ((ViewGroup) detail._ulv.getObject().getChildAt(3)).getChildAt(0)).getChildAt(2)).isChecked());

        Start.click(detail, "btn_esci");
        assertTrue(detail.isFinishing());
        // Resuming the list re-reads ingresso, so processed 1001 drops out and only 1002 remains.
        back(list);
        assertEquals("1002", orders(list));
    }

    @Test
    public void theDetailRefreshesUndoesProcessedAndRemovesTheOrderFromViewAfterAsking() throws Exception {
        menuprincipale menu = Start.menu();
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        onServer(1001);
        ordineshow detail = openDetail(openList(menu), "1001");
        // Before any reply the header shows "0) ". After the refresh it shows the tipo_risposta
        // followed by the message.
        assertTrue(rows(detail._ulv.getObject()).get(0).contains("0) "));
        // meanwhile the order was processed and replied to from elsewhere
        main._sqlconnection.ExecNonQuery("UPDATE ingresso SET evaso=1, tipo_risposta=1, messaggio='Pronto alle 20'");
        Server.exec("UPDATE ordini SET FLAG_EVASO=1");
        Start.click(detail, "btnaggiorna");
        assertTrue(rows(detail._ulv.getObject()).get(0).contains("1) Pronto alle 20"));
        // With a single item line the footer is row 2, and its processed checkbox sits at index 1.
        ViewGroup footer = (ViewGroup) ((ViewGroup) detail._ulv.getObject().getChildAt(2)).getChildAt(0);
        assertTrue(((CheckBox) footer.getChildAt(1)).isChecked());

        Start.answer("Sblocco Ordine evaso", DialogInterface.BUTTON_POSITIVE);
        hold(view(footer, "btnevaso"));
        assertEquals("0", Start.local("SELECT evaso FROM ingresso"));
        Start.until(() -> "0".equals(Server.value("SELECT FLAG_EVASO FROM ordini")));
        // The footer is fetched again because the list was redrawn after the undo.
        footer = (ViewGroup) ((ViewGroup) detail._ulv.getObject().getChildAt(2)).getChildAt(0);
        assertFalse(((CheckBox) footer.getChildAt(1)).isChecked());

        // Holding an item row asks to delete the order. Confirming empties the detail list, but
        // the local row remains.
        hold(((ViewGroup) row(detail._ulv.getObject(), "Pizza margherita")).getChildAt(0));
        assertTrue(Start.shown("Vuoi eliminare il 1001 ?"));
        Start.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, detail._ulv.getObject().getAdapter().getCount());
        assertEquals("1", Start.local("SELECT count(*) FROM ingresso"));
    }

    @Test
    public void theDetailDeletesAllOrdersHereOnlyOrAlsoOnTheServer() throws Exception {
        menuprincipale menu = Start.menu();
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "");
        onServer(1001);
        onServer(1002);
        ordininew list = openList(menu);
        ordineshow detail = openDetail(list, "1001");
        Start.answer("Cancellazione Ordini", DialogInterface.BUTTON_POSITIVE);
        // Holding btnconferma deletes every local order and closes the detail, while the server's
        // two ordini rows stay.
        hold(view(detail._ulv.getObject().getChildAt(0), "btnconferma"));
        assertTrue(detail.isFinishing());
        assertEquals("0", Start.local("SELECT count(*) FROM ingresso"));
        assertEquals("2", Server.value("SELECT count(*) FROM ordini"));

        back(list);
        web(1003, "2026-12-12 12:00:00", "Neri Paolo", "B7", "Birra", 4, 2, 8, "");
        Start.click(list, "btnaggiorna");
        detail = openDetail(list, "1003");
        Start.answer("Cancellazione Ordini", DialogInterface.BUTTON_POSITIVE);
        // Holding btnstampato also deletes every local order, and afterwards the server rows are
        // removed too.
        hold(view(detail._ulv.getObject().getChildAt(0), "btnstampato"));
        assertTrue(detail.isFinishing());
        assertEquals("0", Start.local("SELECT count(*) FROM ingresso"));
        Start.until(() -> "0".equals(Server.value("SELECT count(*) FROM ordini")));
    }

    @Test
    public void aReplyFromTheDetailGoesToTheServerAndMarksTheOrderReplied() throws Exception {
        menuprincipale menu = Start.menu();
        web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        onServer(1001);
        ordineshow detail = openDetail(openList(menu), "1001");
        // Tapping btnconferma on a web order opens the reply form.
        tap(view(detail._ulv.getObject().getChildAt(0), "btnconferma"));
        formrisposta reply = Start.next(formrisposta.class);
        Start.print(Start.shot(reply, "formrisposta"));
        assertEquals("Ordine n. 1001  Bianchi Luca", reply._lblordine.getText());
        // Spinner position 1 is stored as tipo_risposta 2, per the assertion below.
        reply._spntipo.getObject().setSelection(1);
        reply._edtmessaggio.setText("Birra finita, arriva all'una");
        Start.click(reply, "btninvia");
        assertTrue(reply.isFinishing());
        assertEquals("1|2|Birra finita, arriva all'una", Start.local("SELECT risposto || '|' || tipo_risposta || '|' || messaggio FROM ingresso"));
        // The server reply is stored with RICEVUTO 0, since the customer has not received it yet.
        Start.until(() -> "1".equals(Server.value("SELECT count(*) FROM messaggi_from_azienda WHERE ID_AZIENDA=? AND ID_UTENTE=7 AND NUM_ORDINE=1001"
                + " AND TIPO_RISPOSTA=2 AND MESSAGGIO=? AND RICEVUTO=0", main._id_azienda, "Birra finita, arriva all'una")));
        // the order service (started again by the reply button) takes the server's answer and flags the order replied there
        OrderServiceTest.startService();
        Start.until(() -> "1".equals(Server.value("SELECT FLAG_RISPOSTO FROM ordini WHERE NUM_ORDINE=1001")));

        back(detail);
        Start.click(detail, "btnaggiorna");
        assertTrue(rows(detail._ulv.getObject()).get(0).contains("2) Birra finita, arriva all'una"));
        ViewGroup header = (ViewGroup) ((ViewGroup) detail._ulv.getObject().getChildAt(0)).getChildAt(0);
        // The header's checkbox at index 3 marks the order as replied.
        assertTrue(((CheckBox) header.getChildAt(3)).isChecked());
    }

    @Test
    public void cashPaymentShowsTheAmountDueAndTheChangeForTheCashReceived() throws Exception {
        menuprincipale menu = Start.menu();
        web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4.1, 3, 12.3, "");
        ordineshow detail = openDetail(openList(menu), "1002");
        // With one item line the footer is row 2, and it holds the cash button.
        tap(view(detail._ulv.getObject().getChildAt(2), "btnpaycash"));
        paycash pay = Start.next(paycash.class);
        assertEquals("12,3 €", pay._lbltotale.getText());
        // Text that is not a number leaves the change blank, while 20 − 12.3 gives "7,7 €".
        pay._edtcontanti.setText("venti");
        pay._edtcontanti.getObject().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Start.settle();
        assertEquals("", pay._lblresto.getText());
        pay._edtcontanti.setText("20");
        pay._edtcontanti.getObject().onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        Start.settle();
        assertEquals("7,7 €", pay._lblresto.getText());
        Start.print(Start.shot(pay, "paycash"));
    }
}
