/*
 * Robolectric tests of the express-articles screen opened from the main menu. Each test seeds a
 * server with two categories and three articles, opens the screen and answers its question about
 * reading from the server. It then checks the list, the form fields and the browse buttons, or an
 * insert, an edit, a delete or a refused write. Results are compared on the server through Server
 * and in the local tables through Start.local. Prices show with a decimal comma, so 3.5 is
 * displayed as "3,5".
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The express articles, opened from the menu's Articoli Express. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ArticlesExpressTest {
    /**
     * ID of the Bevande category returned by the server insert; every article of this class is
     * filed under it. It is set anew each time menu() runs.
     */
    static long drinks;

    /** The menu, with two categories and three articles on the server read into the local tables. */
    static menuprincipale menu() {
        return Start.menu(company -> {
            drinks = Server.exec("INSERT INTO categorie (NOME, CODICE, ID_AZIENDA) VALUES ('Bevande', 'BEV', ?)", company);
            Server.exec("INSERT INTO categorie (NOME, CODICE, ID_AZIENDA) VALUES ('Pizze', 'PIZ', ?)", company);
            article(company, "0000001", "Acqua", 1.0);
            article(company, "0000002", "Birra", 3.5);
            article(company, "0000003", "Cola", 2.5);
        });
    }

    /**
     * PREZZO1 is the price plus one and ABILITATO is always 1. For example, Acqua at 1.0 gets
     * PREZZO1 2.0, which the second price field shows as "2".
     */
    static long article(long company, String code, String name, double price) {
        return Server.exec("INSERT INTO articoli (CODICE, NOME, UM, PREZZO, PREZZO1, ID_CATEGORIA, ID_AZIENDA, ABILITATO)"
                + " VALUES (?, ?, 'NR', ?, ?, ?, ?, 1)", code, name, price, price + 1, drinks, company);
    }

    /** Articoli Express from the menu; the question whether to read the articles from the server answered with button. */
    static gestionearticoliexpress open(menuprincipale menu, int button) {
        Start.click(menu._button5);
        gestionearticoliexpress screen = Start.next(gestionearticoliexpress.class);
        // The answer comes before the wait because the question blocks the list's filling. The
        // screen counts as open once the list has any row.
        Start.press(button);
        Start.until(() -> screen._ulv.NumberOfItems() > 0);
        return screen;
    }

    /**
     * Scrolls the row into view and settles, then joins the first three TextViews of its nested
     * cell with spaces. The position becomes a child index by subtracting the first visible
     * position: for example, row 1 with row 0 first visible is child 1.
     */
    static String row(gestionearticoliexpress screen, int position) {
        android.widget.ListView lv = screen._ulv.getObject();
        lv.setSelection(position);
        Start.settle();
        ViewGroup cell = (ViewGroup) ((ViewGroup) ((ViewGroup) lv.getChildAt(position - lv.getFirstVisiblePosition())).getChildAt(0)).getChildAt(0);
        return ((TextView) cell.getChildAt(0)).getText() + " " + ((TextView) cell.getChildAt(1)).getText() + " " + ((TextView) cell.getChildAt(2)).getText();
    }

    @Test
    public void theListAndTheTwoTabsShowTheArticlesAndTheButtonsBrowseThem() throws Exception {
        // The negative answer keeps the local tables as menu() read them.
        gestionearticoliexpress screen = open(menu(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, screen._ulv.NumberOfItems());
        // Rows are ordered by name, and the price drops a trailing zero and uses a comma, so Birra
        // at 3.5 reads "0000002 Birra 3,5".
        assertEquals("0000002 Birra 3,5", row(screen, 1));
        assertEquals("Acqua", screen._edt_descrizione.getText());
        assertEquals("1", screen._edt_listino1.getText());
        assertEquals("2", screen._edt_listino2.getText());
        assertEquals("Bevande", screen._spncategoria.GetItem(screen._spncategoria.getSelectedIndex()));
        assertTrue(screen._chb_abilitato.getChecked());
        Start.shot(screen, "articoli_express");
        // The last button shows Cola. Back from there gives Birra. First and then forward gives
        // Birra again, the second of Acqua, Birra, Cola.
        Start.click(screen._btn_fine);
        assertEquals("Cola", screen._edt_descrizione.getText());
        Start.click(screen._btn_dietro);
        assertEquals("Birra", screen._edt_descrizione.getText());
        Start.click(screen._btn_inizio);
        Start.click(screen._btn_avanti);
        assertEquals("Birra", screen._edt_descrizione.getText());
        Start.tap(screen._ulv, 2);
        assertEquals("Cola", screen._edt_descrizione.getText());
        assertEquals("2,5", screen._edt_listino1.getText());
        screen._tabstrip1.ScrollTo(1, false);
        Start.settle();
        Start.shot(screen, "articoli_express_listino");
    }

    @Test
    public void theArticlesAreReadAgainFromTheServerWhenTheUserSaysSo() {
        menuprincipale menu = menu();
        // This article is added and Birra removed on the server after menu() has read it, so only
        // the positive answer brings them in.
        article(main._id_azienda, "0000004", "Aranciata", 2.0);
        Server.exec("DELETE FROM articoli WHERE NOME = 'Birra'");
        gestionearticoliexpress screen = open(menu, DialogInterface.BUTTON_POSITIVE);
        Start.until(() -> "3".equals(Start.local("SELECT count(*) FROM articoli")) && Start.local("SELECT ID FROM articoli WHERE NOME = 'Aranciata'") != null);
        assertEquals(3, screen._ulv.NumberOfItems());
        // By name the three local rows are Acqua, Aranciata and Cola, so row 1 is the new article
        // with its price 2.0 shown as "2".
        assertEquals("0000004 Aranciata 2", row(screen, 1));
    }

    @Test
    public void aNewArticleGetsTheNextCodeAndTheServersId() {
        gestionearticoliexpress screen = open(menu(), DialogInterface.BUTTON_NEGATIVE);
        Start.click(screen._btn_nuovo);
        // The highest code is 0000003, so a new article is offered 0000004.
        assertEquals("0000004", screen._edt_codice.getText());
        screen._edt_descrizione.setText("Birra chiara");
        screen._edt_uni_misura.setText("BT");
        screen._spncategoria.setSelectedIndex(1);
        screen._edt_listino1.setText("4,5");
        // The answer is registered before the save that raises the question.
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(screen._btn_save);
        Start.until(() -> screen._ulv.NumberOfItems() == 4);
        String id = Server.value("SELECT ID FROM articoli WHERE CODICE = '0000004' AND NOME = 'Birra chiara' AND PREZZO = 4.5 AND ID_CATEGORIA = ?", drinks);
        // The local row must carry the ID that the server gave the new article.
        assertEquals(id, Start.local("SELECT ID FROM articoli WHERE CODICE = '0000004' AND UM = 'BT' AND PREZZO = 4.5"));
        assertEquals("Birra chiara", screen._edt_descrizione.getText());
        // By name the list is now Acqua, Birra, Birra chiara, Cola, so the new article sits at
        // index 2.
        assertTrue(screen._ulv.IsSelected(2));
    }

    @Test
    public void anEditIsSavedOnTheServerAndHere() {
        gestionearticoliexpress screen = open(menu(), DialogInterface.BUTTON_NEGATIVE);
        Start.tap(screen._ulv, 1);
        Start.click(screen._btn_modifica);
        screen._edt_descrizione.setText("Birra rossa");
        // The third price field is stored as PREZZO2, as both queries below expect.
        screen._edt_listino3.setText("3,2");
        screen._chb_abilitato.setChecked(false);
        screen._chb_ordineautomatico.setChecked(true);
        Start.settle();
        // Ticking the automatic-order box sets the screen's static flag to 1.
        assertEquals(1, gestionearticoliexpress._ordineautomaticoflag);
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(screen._btn_save);
        Start.until(() -> Start.local("SELECT ID FROM articoli WHERE NOME = 'Birra rossa'") != null);
        assertEquals("1", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Birra rossa' AND PREZZO2 = 3.2 AND ABILITATO = 0"));
        assertEquals("1", Start.local("SELECT count(*) FROM articoli WHERE NOME = 'Birra rossa' AND PREZZO2 = 3.2 AND ABILITATO = 0"));
        // The list shows PREZZO, which the edit left at 3.5.
        assertEquals("0000002 Birra rossa 3,5", row(screen, 1));
        assertTrue(screen._btn_nuovo.getObject().getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void theDeleteRemovesTheArticleShown() {
        gestionearticoliexpress screen = open(menu(), DialogInterface.BUTTON_NEGATIVE);
        Start.click(screen._btn_avanti);
        Start.click(screen._btn_avanti);
        // Two steps forward from Acqua reach Cola, so the delete question names Cola.
        Start.answer("Cola", DialogInterface.BUTTON_POSITIVE);
        Start.click(screen._btn_cancella);
        Start.until(() -> screen._ulv.NumberOfItems() == 2);
        assertEquals("0", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Cola'"));
        assertEquals("2", Start.local("SELECT count(*) FROM articoli WHERE NOME IN ('Acqua', 'Birra')"));
        // Once Cola is gone, both the list and the form show Birra.
        assertEquals("0000002 Birra 3,5", row(screen, 1));
        assertEquals("Birra", screen._edt_descrizione.getText());
    }

    /** The delete's question left with the back key deletes nothing; a later delete answered Si removes only its article. */
    @Test
    public void theDeleteLeftWithTheBackKeyDeletesNothing() {
        gestionearticoliexpress screen = open(menu(), DialogInterface.BUTTON_NEGATIVE);
        Start.click(screen._btn_fine);
        // Button 0 leaves the question as the back key would. The later delete of Birra, reached
        // with the back button, is the only one that takes effect.
        Start.answer("Cola", 0);
        Start.click(screen._btn_cancella);
        Start.click(screen._btn_dietro);
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(screen._btn_cancella);
        Start.until(() -> screen._ulv.NumberOfItems() == 2);
        assertEquals("0", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Birra'"));
        assertEquals("1", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Cola'"));
        assertEquals("2", Start.local("SELECT count(*) FROM articoli WHERE NOME IN ('Acqua', 'Cola')"));
    }

    @Test
    public void aWriteTheServerRefusesIsToldAndChangesNothing() {
        gestionearticoliexpress screen = open(menu(), DialogInterface.BUTTON_NEGATIVE);
        Start.click(screen._btn_modifica);
        // A price typed as "1.000,50" makes the server refuse the update. The screen tells so, the
        // local price stays 1.0, and the edit flag ends false.
        screen._edt_listino1.setText("1.000,50");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(screen._btn_save);
        Start.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && String.valueOf(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage()).contains("Non posso aggiornare articoli"));
        assertEquals("1", Start.local("SELECT PREZZO FROM articoli WHERE NOME = 'Acqua'").replace(".0", ""));
        assertFalse(gestionearticoliexpress._flg_modifica);
    }
}
