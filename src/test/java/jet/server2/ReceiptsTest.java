/*
 * Tests receipt printing against a simulated Bluetooth printer: printerMenu switches it on and
 * saves it in the settings, the helpers write orders and messages, a print button is pressed, and
 * the bytes the printer received are read back. Assertions run on that text after plain strips the
 * font commands, and on the stampato column of the local ingresso table, which marks an order
 * printed. Printing and connecting are polled with Start.until rather than assumed finished. The
 * 80mm form is chosen through extra settings, and its receipts are recognised by ending with the
 * CUT bytes.
 */
package jet.server2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import device.BluetoothPrinter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Receipts printed from the order screens (and the menu's reprint) on the Bluetooth printer chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ReceiptsTest {
    /**
     * The bytes the 80mm tests expect at the end of each receipt; the 57mm tests never look for
     * them.
     */
    static final byte[] CUT = {29, 86, 66, 90};

    /** The printer switched on and chosen in the settings (with the other settings given), then the menu at the next start, connected. */
    static menuprincipale printerMenu(String... settings) throws Exception {
        // The printer must be on before the app starts so that the name and address saved next
        // match a device that answers.
        BluetoothPrinter.on("Stampante", MenuTest.MAC);
        Start.launch(null);
        // Keys "24" and "25" take the printer's name and address; the menu reached afterwards
        // connects to it.
        Start.settings("24", "Stampante", "25", MenuTest.MAC);
        // Extra key/value pairs, such as "22","1","23","1" in the 80mm tests or "28","2", with
        // which the express test expects two copies.
        Start.settings(settings);
        menuprincipale menu = Start.menu();
        // Without waiting for the connected flag, a print would be refused as in the no-printer
        // test.
        Start.until(() -> main._flgstampante_connessa);
        return menu;
    }

    /** An express order line ("E": a place orders from the shop's app), as the order service writes it. */
    static void express(int num, int posto, String codart, String desart, double prezzo, double qta, double totale) {
        anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
        args.Initialize();
        // The values follow the thirteen ? placeholders in order: id_ordine is num*10, tot_riga is
        // prezzo*qta, and numero 4, "Anna" and "Ombrellone" form the place header; express(3002,
        // 3, "C3", "Caffe", 1.2, 2, 2.4) stores id_ordine 30020 and tot_riga 2.4.
        for (Object o : new Object[] {num * 10, "2026-12-12 13:05:00", num, posto, codart, desart, prezzo, qta, prezzo * qta, totale, 4, "Anna",
                "Ombrellone"}) args.Add(o);
        main._sqlconnection.ExecNonQuery2("INSERT INTO ingresso (id,id_ordine,data,ora,tipo_ordine,num_ordine,id_posto,codart,desart,prezzo,qta,"
                + "tot_riga,totale,note,numero,nome,descrizione,tipo_scad_pwd,tipo_scad_posto,data_pwd,data_posto,pwd_scaduta) VALUES (null,?,?,' ','E',"
                + "?,?,?,?,?,?,?,?,'',?,?,?,0,0,'','',0)", args);
    }

    /** A call from a place ("C": a message), as the order service writes it. */
    static void message(int num, String note) {
        anywheresoftware.b4a.objects.collections.List args = new anywheresoftware.b4a.objects.collections.List();
        args.Initialize();
        // Four values fill id_ordine, data, num_ordine and note; the place is fixed to 3, with the
        // same header that prints as "Ombrellone 4 -  Anna".
        for (Object o : new Object[] {num * 10, "2026-12-12 13:10:00", num, note}) args.Add(o);
        main._sqlconnection.ExecNonQuery2("INSERT INTO ingresso (id,id_ordine,data,ora,tipo_ordine,num_ordine,id_posto,codart,desart,note,numero,nome,"
                + "descrizione) VALUES (null,?,?,' ','C',?,3,'','Chiamata',?,4,'Anna','Ombrellone')", args);
    }

    /** The paper's text without the font commands (ESC ! n). */
    static String plain(String paper) {
        // Each ESC ! is removed together with the one character after it, so labels and values can
        // be matched as plain text.
        return paper.replaceAll("\u001b!.", "");
    }

    static boolean endsWith(byte[] got, byte[] tail) {
        // The length test comes first so copyOfRange never gets a negative start; an empty receipt
        // gives false.
        return got.length >= tail.length && Arrays.equals(Arrays.copyOfRange(got, got.length - tail.length, got.length), tail);
    }

    static int count(String text, String part) {
        // The limit -1 keeps trailing empty pieces, so a part at the very end still counts: "a|b|"
        // split on "|" gives three pieces, count 2, where the default split would drop the last
        // one. Pattern.quote makes "|" or "." literal.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void aWebOrderPrintedFromTheListIn57mmReachesThePrinterAndLeavesTheUnprintedList() throws Exception {
        menuprincipale menu = printerMenu();
        // Order 1001 has two lines, 6.5 × 2 + 4 × 1 = 17, matching the total checked below; 1002
        // must stay unprinted.
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 17, "citofonare Rossi");
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "B7", "Birra", 4, 1, 17, "citofonare Rossi");
        OrdersTest.web(1002, "2026-12-12 11:20:00", "Verdi Anna", "B7", "Birra", 4, 1, 4, "");
        ordininew list = OrdersTest.openList(menu);
        OrdersTest.tap(OrdersTest.view(OrdersTest.row(list._ulv.getObject(), "1001"), "btnstampa"));
        // Polls until the pickup time label shows up in what the printer received.
        Start.until(() -> BluetoothPrinter.text().contains("Ora ritiro"));
        String paper = plain(BluetoothPrinter.text());
        assertTrue(paper, paper.contains("Ordine Num. 1001\ndel :12-12-2026  ore  10:15"));
        assertTrue(paper, paper.contains("2 x ") && paper.contains("Pizza margherita") && paper.contains("1 x ") && paper.contains("Birra"));
        assertTrue(paper, paper.contains("Totale Ordine euro: 17"));
        assertTrue(paper, paper.contains("Cliente :") && paper.contains("Bianchi Luca") && paper.contains("Telefono: 3331234567"));
        assertTrue(paper, paper.contains("Note :") && paper.contains("citofonare Rossi"));
        assertTrue(paper, paper.contains("12-12-2026  ore  19:30"));
        assertTrue(!paper.contains("Verdi Anna"));
        // min(stampato) is 1 only if every line of order 1001 was flagged, not only the first.
        assertEquals("1", Start.local("SELECT min(stampato) FROM ingresso WHERE num_ordine=1001"));
        // Only the unprinted order 1002 is left in the list.
        assertEquals("1002", OrdersTest.orders(list));
    }

    @Test
    public void inThe80mmFormTheCutterCutsAndTheDetailShowsTheOrderPrinted() throws Exception {
        menuprincipale menu = printerMenu("22", "1", "23", "1");
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        ordineshow detail = OrdersTest.openDetail(OrdersTest.openList(menu), "1001");
        OrdersTest.tap(OrdersTest.view(detail._ulv.getObject().getChildAt(0), "btnstampato"));
        // Waiting for the receipt to end with CUT means the whole 80mm receipt, cut included, has
        // arrived.
        Start.until(() -> endsWith(BluetoothPrinter.received(), CUT));
        String paper = plain(BluetoothPrinter.text());
        assertTrue(paper, paper.contains("Ordine Numero 1001 del 12-12-2026  ore  10:15"));
        // In the 80mm form the price line precedes the description.
        assertTrue(paper, paper.contains("Euro 6.5 Tot. 13\nPizza margherita"));
        assertTrue(paper, paper.contains("Bianchi Luca"));
        assertEquals("1", Start.local("SELECT stampato FROM ingresso WHERE num_ordine=1001"));
        // The header is the first row's first child; its fifth child is the printed checkbox,
        // which the print must have ticked.
        ViewGroup header = (ViewGroup) ((ViewGroup) detail._ulv.getObject().getChildAt(0)).getChildAt(0);
        assertTrue(((CheckBox) header.getChildAt(4)).isChecked());
    }

    @Test
    public void anExpressOrderPrintsItsCopiesAndACancelledOneIsOnlySaid() throws Exception {
        menuprincipale menu = printerMenu("28", "2");
        express(3001, 0, "C3", "Caffe", 1.2, 2, 2.4);
        express(3002, 3, "C3", "Caffe", 1.2, 2, 2.4);
        Start.click(menu, "button8");
        ordini screen = Start.next(ordini.class);
        // The first order's print only shows the cancelled toast; the printer gets no bytes at
        // all.
        OrdersTest.tap(OrdersTest.view(screen._ulv.getObject().getChildAt(0), "btnstampato"));
        assertTrue(ShadowToast.showedToast("Ordine cancellato  !"));
        assertEquals(0, BluetoothPrinter.received().length);

        OrdersTest.tap(button(screen, 3002));
        // Each copy carries one "data :", so two of them mean both copies arrived.
        Start.until(() -> count(BluetoothPrinter.text(), "data :") == 2);
        String paper = plain(BluetoothPrinter.text());
        assertEquals(paper, 2, count(paper, "Ordine JetOrder :"));
        assertTrue(paper, paper.contains("Ombrellone 4 -  Anna"));
        assertTrue(paper, paper.contains("Caffe") && paper.contains("Euro  1.2 Tot. 2.4"));
        // DISTINCT gives one row per order: 0 for the cancelled order, 1 for 3002.
        assertEquals("0|1", Start.local("SELECT group_concat(stampato, '|') FROM (SELECT DISTINCT num_ordine, stampato FROM ingresso ORDER BY num_ordine)"));
    }

    /** The print button of the order's header in order maintenance. */
    static View button(ordini screen, int num) {
        android.widget.ListView list = screen._ulv.getObject();
        // getChildAt counts only laid-out rows, so the first visible position is added to reach
        // the list position whose section name is the order number.
        for (int i = 0; i < list.getChildCount(); i++)
            if (String.valueOf(num).equals(screen._ulv.GetItemSectionName(list.getFirstVisiblePosition() + i)))
                return OrdersTest.view(list.getChildAt(i), "btnstampato");
        // An order not among the visible rows fails the test here.
        throw new AssertionError("no order " + num + " on screen");
    }

    @Test
    public void aTableOrderPrintsItsTableAndAMessageIsPrintedByTheMenusReprint() throws Exception {
        menuprincipale menu = printerMenu();
        OrdersTest.table(2001, 5, "C3", "Caffe", 1.2, 2);
        ordininew list = OrdersTest.openList(menu);
        OrdersTest.tap(OrdersTest.view(OrdersTest.row(list._ulv.getObject(), "2001"), "btnstampa"));
        Start.until(() -> BluetoothPrinter.text().contains("Caffe"));
        String paper = plain(BluetoothPrinter.text());
        assertTrue(paper, paper.contains("Stampa Ordine Tavolo #5"));
        assertTrue(paper, paper.contains("2 x C3"));
        assertEquals("1", Start.local("SELECT stampato FROM ingresso WHERE num_ordine=2001"));
        // An empty list means no unprinted order is left.
        assertEquals("", OrdersTest.orders(list));

        Start.click(list, "btnesci");
        message(4001, "il conto per favore");
        // The long click on the menu's first button offers to print what is waiting, asking "Vuoi
        // stamparli ?".
        menu._button1.getObject().performLongClick();
        Start.settle();
        assertTrue(Start.shown("Vuoi stamparli ?"));
        Start.press(DialogInterface.BUTTON_POSITIVE);
        Start.until(() -> BluetoothPrinter.text().contains("il conto per favore"));
        assertTrue(BluetoothPrinter.text().contains("Ombrellone 4 -  Anna"));
        // The message is flagged printed only after the printer has its text, so the flag is
        // polled too.
        Start.until(() -> "1".equals(Start.local("SELECT stampato FROM ingresso WHERE num_ordine=4001")));
    }

    @Test
    public void withoutAPrinterOrWithOneSwitchedOffPrintingIsRefused() throws Exception {
        // No printer is set here, so the print is refused and stampato stays 0.
        menuprincipale menu = Start.menu();
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        ordininew list = OrdersTest.openList(menu);
        OrdersTest.tap(OrdersTest.view(OrdersTest.row(list._ulv.getObject(), "1001"), "btnstampa"));
        assertTrue(Start.shown("Stampante non collegata...."));
        Start.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", Start.local("SELECT stampato FROM ingresso"));

        menu = printerMenu();
        OrdersTest.web(1001, "2026-12-12 10:15:00", "Bianchi Luca", "A1", "Pizza margherita", 6.5, 2, 13, "");
        list = OrdersTest.openList(menu);
        // The printer is switched off after the list is open, and the test waits until the app
        // clears its connected flag before tapping.
        BluetoothPrinter.off();
        Start.until(() -> !main._flgstampante_connessa);
        OrdersTest.tap(OrdersTest.view(OrdersTest.row(list._ulv.getObject(), "1001"), "btnstampa"));
        assertTrue(Start.shown("Stampante non collegata...."));
        assertEquals(0, BluetoothPrinter.received().length);
    }

    @Test
    public void inThe80mmFormExpressOrdersAndMessagesAreCutToo() throws Exception {
        menuprincipale menu = printerMenu("22", "1", "23", "1");
        express(3002, 3, "C3", "Caffe", 1.2, 2, 2.4);
        message(4001, "il conto per favore");
        menu._button1.getObject().performLongClick();
        Start.settle();
        Start.press(DialogInterface.BUTTON_POSITIVE);
        // ISO_8859_1 turns each of the four bytes into one character, so CUT can be counted in the
        // text; two cuts mean the express order and the message each printed as a separate
        // receipt.
        Start.until(() -> count(BluetoothPrinter.text(), new String(CUT, java.nio.charset.StandardCharsets.ISO_8859_1)) == 2);
        String paper = plain(BluetoothPrinter.text());
        assertTrue(paper, paper.contains("Ordine JetOrder :Ombrellone 4 -  Anna"));
        assertTrue(paper, paper.contains("Euro 1.2 Tot. 2.4\nCaffe"));
        // In the 80mm form the message comes after a rule of "=" characters.
        assertTrue(paper, paper.contains("==========================================\nil conto per favore"));
        // Both 3002 and 4001 must end up flagged printed.
        Start.until(() -> "1|1".equals(Start.local("SELECT group_concat(stampato, '|') FROM (SELECT DISTINCT num_ordine, stampato FROM ingresso)")));
    }
}
