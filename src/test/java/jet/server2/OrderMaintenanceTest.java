/*
 * Tests the ordini screen opened from the menu's button8. The local ingresso orders show as a
 * sectioned list with one section per order number, footer buttons sit under the list, and buttons
 * inside each order's rows mark it processed, print, delete, take payment or open a reply.
 * OrdersTest puts web and table orders into the local table, and OrdersTest.onServer puts them
 * onto the server too. The helpers find buttons by caption and rows by position.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Order maintenance (the menu's order maintenance button: ordini): all orders in sections, its footer and the order actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class OrderMaintenanceTest {
    /**
     * Clicks the menu's order button and returns the ordini activity that the click started.
     */
    static ordini open(menuprincipale menu) {
        Start.click(menu, "button8");
        return Start.next(ordini.class);
    }

    /** The buttons of the screen that show the text. */
    static ArrayList<Button> buttons(View v, String text, ArrayList<Button> out) {
        // Walks the tree depth first, children in index order, adding each Button whose caption
        // equals text; contentEquals compares the string with the CharSequence that getText
        // returns.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) out.add((Button) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), text, out);
        return out;
    }

    /** The button with that caption drawn on top (each Aggiorna adds its footer over the one before). */
    static Button button(Activity a, String text) {
        ArrayList<Button> b = buttons(a.getWindow().getDecorView(), text, new ArrayList<>());
        // The caption is the failure message, so a missing button is named.
        assertTrue(text, !b.isEmpty());
        return b.get(b.size() - 1);
    }

    /** The section (order number) of each row on screen, top down, once per section. */
    static String sections(ordini screen) {
        StringBuilder sb = new StringBuilder();
        ListView list = screen._ulv.getObject();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows on screen are children, so each child index is offset by the first visible
            // position to get its adapter position.
            String s = screen._ulv.GetItemSectionName(list.getFirstVisiblePosition() + i);
            // Skips a name equal to the last one added: rows 1001, 1001, 2001 give "1001 2001",
            // but a section that came back after another would be listed twice.
            if (!sb.toString().endsWith(s + " ") && !sb.toString().equals(s)) sb.append(s).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void allOrdersComeInSectionsAndTheFooterButtonsDoWhatTheirCaptionsSay() throws Exception {
        menuprincipale menu = Start.menu();
        // The answer is set before opening because the empty-archive message shows while the
        // screen opens; the screen then finishes.
        Start.answer("Archivio vuoto !", DialogInterface.BUTTON_POSITIVE);
        ordini empty = open(menu);
        assertTrue(Start.shown("Archivio vuoto !"));
        assertTrue(empty.isFinishing());

        // Totals: order 1001 is 2 × 6.5 + 4 = 17 and order 1002 is one beer at 4; order 2001 comes
        // in as a table order through OrdersTest.table.
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 17, "");
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "B7", "Birra", 4, 1, 17, "");
        OrdersTest.table(2001, 5, "C3", "Caffe", 1.2, 2);
        OrdersTest.web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "suonare");
        ordini screen = open(menu);
        Start.print(Start.shot(screen, "ordini"));
        ListView list = screen._ulv.getObject();
        // The counts add up as a header, one row per article and a footer for each order: 4 for
        // 1001 and 3 each for 2001 and 1002, 10 in all.
        assertEquals(10, list.getAdapter().getCount());
        // At this screen size, only the first order's rows are on screen.
        assertEquals("1001", sections(screen));
        // The header starts with the order number and the arrival date turned day first:
        // 2026-12-12 becomes 12-12-2026.
        assertTrue(OrdersTest.rows(list).get(0), OrdersTest.rows(list).get(0).startsWith("1001    data arrivo : 12-12-2026 "));

        OrdersTest.tap(button(screen, "Vai alla Fine"));
        // Item 9, the last of the 10, is now visible, and it belongs to 1002, the last order.
        assertEquals(9, list.getLastVisiblePosition());
        assertEquals("1002", screen._ulv.GetItemSectionName(list.getLastVisiblePosition()));
        OrdersTest.tap(button(screen, "Vai all'inizio"));
        assertEquals(0, list.getFirstVisiblePosition());

        OrdersTest.web(1003, "2026-12-12 12:00:00", "Neri Paolo", "B7", "Birra", 4, 2, 8, "");
        OrdersTest.tap(button(screen, "Aggiorna"));
        // A one-article order adds three items, taking 10 to 13, and 1003 is last, at index 12.
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("1003", screen._ulv.GetItemSectionName(12));

        OrdersTest.tap(button(screen, "Esci"));
        assertTrue(screen.isFinishing());
    }

    static CheckBox processed(ordini screen) {
        ListView list = screen._ulv.getObject();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row's first child counts as the footer when it has five children with a CheckBox
            // second; only rows on screen are searched.
            ViewGroup footer = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(0);
            if (footer.getChildCount() == 5 && footer.getChildAt(1) instanceof CheckBox) return (CheckBox) footer.getChildAt(1);
        }
        // Fails the test when no footer row is on screen.
        throw new AssertionError("no footer on screen");
    }

    @Test
    public void processedAndUndoUpdateHereAndOnTheServerAndTheOrderServiceAnswerRefreshesTheScreen() throws Exception {
        menuprincipale menu = Start.menu();
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        // The order also goes on the server, so the processed flag can be checked there.
        OrdersTest.onServer(1001);
        ordini screen = open(menu);
        assertTrue(!processed(screen).isChecked());

        Start.answer("Conferma Ordine evaso", DialogInterface.BUTTON_POSITIVE);
        // Child 2 is the footer of this one-article order, where btnevaso sits; the confirmation
        // was answered in advance.
        OrdersTest.tap(OrdersTest.view(screen._ulv.getObject().getChildAt(2), "btnevaso"));
        assertEquals("1", Start.local("SELECT evaso FROM ingresso WHERE num_ordine=1001"));
        // The server's FLAG_EVASO changes later than the local evaso, so it is polled.
        Start.until(() -> "1".equals(Server.value("SELECT FLAG_EVASO FROM ordini WHERE NUM_ORDINE=1001")));
        Start.settle();
        OrderServiceTest.startService();
        // After the order service starts, the checkbox is polled until the service's answer ticks
        // it.
        Start.until(() -> processed(screen).isChecked());

        Start.answer("Sblocco Ordine evaso", DialogInterface.BUTTON_POSITIVE);
        // A confirmed long press on the same button undoes the mark locally, then on the server,
        // then on screen.
        OrdersTest.hold(OrdersTest.view(screen._ulv.getObject().getChildAt(2), "btnevaso"));
        assertEquals("0", Start.local("SELECT evaso FROM ingresso WHERE num_ordine=1001"));
        Start.until(() -> "0".equals(Server.value("SELECT FLAG_EVASO FROM ordini WHERE NUM_ORDINE=1001")));
        Start.until(() -> !processed(screen).isChecked());
    }

    @Test
    public void tableOrdersHaveNoReplyPrintingNeedsAPrinterAndAnOrderLeavesTheViewAfterAsking() throws Exception {
        menuprincipale menu = Start.menu();
        OrdersTest.table(2001, 5, "C3", "Caffe", 1.2, 2);
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        ordini screen = open(menu);
        // Child 0 is the header of 2001, the table order, which is listed first.
        View header = screen._ulv.getObject().getChildAt(0);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        // Started services were drained just above, so the next one found after the message is the
        // one this step started.
        OrdersTest.tap(OrdersTest.view(header, "btnconferma"));
        assertTrue(Start.shown("nessuna funzione per gli ordini"));
        Start.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(checkordini.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // With no printer connected, printing is refused with a message.
        OrdersTest.tap(OrdersTest.view(header, "btnstampato"));
        assertTrue(Start.shown("Stampante non collegata...."));
        Start.press(DialogInterface.BUTTON_POSITIVE);

        // Holding the first child of row 1, an article row of 2001, asks to delete the whole
        // order; after yes, only 1001's three items remain.
        OrdersTest.hold(((ViewGroup) screen._ulv.getObject().getChildAt(1)).getChildAt(0));
        assertTrue(Start.shown("Vuoi eliminare il 2001 ?"));
        Start.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1001", screen._ulv.GetItemSectionName(0));
        assertEquals(3, screen._ulv.getObject().getAdapter().getCount());
    }

    @Test
    public void maintenanceDeletesAllOrdersHereOnlyOrAlsoOnTheServer() throws Exception {
        menuprincipale menu = Start.menu();
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        OrdersTest.onServer(1001);
        ordini screen = open(menu);
        Start.answer("Cancellazione Ordini", DialogInterface.BUTTON_POSITIVE);
        // Holding the header's btnconferma and confirming clears ingresso only: the server keeps
        // its order, and the screen closes.
        OrdersTest.hold(OrdersTest.view(screen._ulv.getObject().getChildAt(0), "btnconferma"));
        assertTrue(screen.isFinishing());
        assertEquals("0", Start.local("SELECT count(*) FROM ingresso"));
        assertEquals("1", Server.value("SELECT count(*) FROM ordini"));

        OrdersTest.web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "");
        screen = open(menu);
        Start.answer("Cancellazione Ordini", DialogInterface.BUTTON_POSITIVE);
        // Holding btnstampato instead also deletes on the server, which is polled because that
        // deletion completes later.
        OrdersTest.hold(OrdersTest.view(screen._ulv.getObject().getChildAt(0), "btnstampato"));
        assertTrue(screen.isFinishing());
        assertEquals("0", Start.local("SELECT count(*) FROM ingresso"));
        Start.until(() -> "0".equals(Server.value("SELECT count(*) FROM ordini")));
    }

    @Test
    public void maintenanceOpensCashPaymentWithTheOrdersTotalAndTheReplyFormForTheOrder() throws Exception {
        menuprincipale menu = Start.menu();
        OrdersTest.web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 2, 8, "");
        ordini screen = open(menu);
        // The footer's pay button opens paycash with the order total, 4 × 2 = 8, shown as "8 €".
        OrdersTest.tap(OrdersTest.view(screen._ulv.getObject().getChildAt(2), "btnpaycash"));
        paycash pay = Start.next(paycash.class);
        assertEquals("8 €", pay._lbltotale.getText());

        // On a web order's header, a tap on btnconferma opens the reply form titled with the order
        // number and customer name.
        OrdersTest.tap(OrdersTest.view(screen._ulv.getObject().getChildAt(0), "btnconferma"));
        formrisposta reply = Start.next(formrisposta.class);
        assertEquals("Ordine n. 1002  Verdi Anna", reply._lblordine.getText());
    }
}
