/*
 * Robolectric tests of a category's article list and of the article editor reached from it. menu()
 * seeds a server with three categories, two product groups, two suppliers, five drinks and one
 * pizza, and gives Acqua a 40 by 30 PNG logo. Helpers open a category from the grid, read a row's
 * texts, tick filter dialog items, read the latest dialog message and open the editor on a row.
 * The tests cover the rows, an empty category, the group and supplier filters, barcode search,
 * browsing, insert, edit, photos, cancel, delete and the editor's checks. Results are compared on
 * the server with Server.value and locally with Start.local.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.donmanfred.MaterialBarcodeScannerWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The articles of a category (from the categories' grid) and the article editor (from its Nuovo, Varia or a tap). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ArticlesTest {
    /**
     * IDs of the Bevande and Pizze categories returned by the server inserts; they are set each
     * time menu() runs.
     */
    static long drinks, pizzas;

    @After
    public void lensEmpty() {
        // lensHolds is static, so it is reset after every test; otherwise a code set by one test
        // would be read by the next.
        MaterialBarcodeScannerWrapper.lensHolds = null;
    }

    /**
     * The menu, with the server's archives read: categories Bevande, Pizze and Vuota (no articles), groups Alcolici
     * (ALC) and Analcolici (ANA), suppliers Birrificio (F01) and Fonte (F02), five drinks and a pizza.
     */
    static menuprincipale menu() {
        return Start.menu(company -> {
            drinks = Server.exec("INSERT INTO categorie (NOME, CODICE, ID_AZIENDA) VALUES ('Bevande', 'BEV', ?)", company);
            pizzas = Server.exec("INSERT INTO categorie (NOME, CODICE, ID_AZIENDA) VALUES ('Pizze', 'PIZ', ?)", company);
            Server.exec("INSERT INTO categorie (NOME, CODICE, ID_AZIENDA) VALUES ('Vuota', 'VUO', ?)", company);
            // One statement inserts two rows, so the company id is passed once for each row.
            Server.exec("INSERT INTO gruppi_merceologici (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('ALC', 'Alcolici', ?), ('ANA', 'Analcolici', ?)", company, company);
            Server.exec("INSERT INTO fornitori (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('F01', 'Birrificio', ?), ('F02', 'Fonte', ?)", company, company);
            long water = article(company, drinks, "0000001", "Acqua", 1.0, "8000000000011", "ANA", "F02");
            // Only Acqua gets a logo, which the photo-deletion test expects to be 40 pixels wide.
            Server.exec("UPDATE articoli SET LOGO = ? WHERE ID = ?", logo(), water);
            article(company, drinks, "0000002", "Aranciata", 2.0, "8000000000028", "ANA", "F02");
            article(company, drinks, "0000003", "Birra", 3.5, "8000000000035", "ALC", "F01");
            article(company, drinks, "0000004", "Cola", 2.5, "8000000000042", "ANA", "F02");
            article(company, drinks, "0000005", "Vino", 9.0, "8000000000059", "ALC", "F01");
            // Margherita has no group or supplier and lies in Pizze. Its barcode exists on the
            // server but not in the drinks list.
            article(company, pizzas, "0000010", "Margherita", 6.0, "8000000000103", "", "");
        });
    }

    /** A 40 x 30 picture as the server keeps it: a PNG in base64. */
    static String logo() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line with no line breaks.
        return android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP);
    }

    static long article(long company, long category, String code, String name, double price, String barcode, String group, String supplier) {
        // Every article is in BT units, packs of 6, PREZZO2 0 and enabled, and PREZZO1 is the
        // price plus one; Birra at 3.5 thus has PREZZO1 4.5.
        return Server.exec("INSERT INTO articoli (CODICE, NOME, UM, PREZZO, PREZZO1, PREZZO2, CONFEZIONE, BARCODE, GRUPPO_MERCEOLOGICO,"
                + " CODICE_FORNITORE, ID_CATEGORIA, ID_AZIENDA, ABILITATO) VALUES (?, ?, 'BT', ?, ?, 0, 6, ?, ?, ?, ?, ?, 1)",
                code, name, price, price + 1, barcode, group, supplier, category, company);
    }

    /** Categorie from the menu, then a tap on the category at (row, cell) of its grid (2 a row, by name). */
    static gestionearticoli category(menuprincipale menu, int row, int cell) {
        Start.click(menu._button3);
        gestionecategorie grid = Start.next(gestionecategorie.class);
        // With two cells a row in name order, the grid reads Bevande, Pizze on row 0 and Vuota on
        // row 1. So (0, 0) opens Bevande and (1, 0) opens Vuota.
        Start.tap(grid._ulv, row, cell);
        return Start.next(gestionearticoli.class);
    }

    static gestionearticoli drinks() {
        gestionearticoli list = category(menu(), 0, 0);
        Start.until(() -> list._ulv.NumberOfItems() == 5);
        return list;
    }

    /** The texts of the list's row at position. */
    static String row(gestionearticoli list, int position) {
        ListView lv = list._ulv.getObject();
        lv.setSelection(position);
        Start.settle();
        // The row's first child holds the cell. Its child 0 is skipped, and the TextViews from
        // child 1 on are joined with "|".
        ViewGroup cell = (ViewGroup) ((ViewGroup) lv.getChildAt(position - lv.getFirstVisiblePosition())).getChildAt(0);
        StringBuilder b = new StringBuilder();
        for (int i = 1; i < cell.getChildCount(); i++) b.append(i > 1 ? "|" : "").append(((TextView) cell.getChildAt(i)).getText());
        return b.toString();
    }

    /** Ticks the items of the filter dialog in front, then presses its button. */
    static void filter(int button, int... items) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        // Each index is clicked on the dialog's list view, which expects that item's view to be a
        // visible child, and then the button is pressed.
        for (int i : items) lv.performItemClick(lv.getChildAt(i), i, i);
        d.getButton(button).performClick();
        Start.settle();
    }

    static String latestMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    static modificaarticolo editor(gestionearticoli list, int position) {
        Start.tap(list._ulv, position);
        modificaarticolo editor = Start.next(modificaarticolo.class);
        // The editor is ready once its description is filled.
        Start.until(() -> editor._edt_descrizione.getText().length() > 0);
        return editor;
    }

    static String spinner(de.amberhome.objects.appcompat.ACSpinnerWrapper s) {
        return s.GetItem(s.getSelectedIndex());
    }

    /** The category Bevande shows its five articles by name, each with its code, id, prices, barcode and pack. */
    @Test
    public void theArticlesOfACategoryShowWithTheirPrices() throws Exception {
        gestionearticoli list = drinks();
        Start.shot(list, "articoli");
        String id = Start.local("SELECT ID FROM articoli WHERE NOME = 'Birra'");
        // Birra is third by name, after Acqua and Aranciata. Its row shows the code and ID, the
        // name, PREZZO 3.5 as "3,5 € ", PREZZO1 4.5, an empty PREZZO2 price, the barcode and pack
        // / unit as "6 / BT".
        assertEquals("0000003   id:" + id + "|Birra|3,5 € |4,5 € | € |8000000000035|6 / BT", row(list, 2));
    }

    @Test
    public void anEmptyCategoryIsToldAndClosed() {
        gestionearticoli list = category(menu(), 1, 0);
        // Vuota has no articles, so the list closes itself and reports an empty archive.
        assertTrue(list.isFinishing());
        assertEquals("Archivio vuoto !", latestMessage());
    }

    /** The group and supplier filters narrow the list (and it stays so); a long click or "Nessun filtro" clears them. */
    @Test
    public void theFiltersNarrowTheList() {
        gestionearticoli list = drinks();
        Start.click(list._btn_gruppi);
        // Item 0 of the group dialog leaves Birra and Vino, the two ALC articles.
        filter(DialogInterface.BUTTON_POSITIVE, 0);
        assertEquals(2, list._ulv.NumberOfItems());
        assertEquals("Birra", row(list, 0).split("\\|")[1]);
        assertEquals("Vino", row(list, 1).split("\\|")[1]);
        // A long click on the filter button clears the group filter and brings back all five
        // articles.
        list._btn_gruppi.getObject().performLongClick();
        Start.settle();
        assertEquals(5, list._ulv.NumberOfItems());
        Start.click(list._btn_fornitori);
        // Item 1 of the supplier dialog leaves the three F02 articles: Acqua, Aranciata and Cola.
        filter(DialogInterface.BUTTON_POSITIVE, 1);
        assertEquals(3, list._ulv.NumberOfItems());
        assertEquals("Aranciata", row(list, 1).split("\\|")[1]);
        Start.click(list._btn_fornitori);
        // The neutral button clears the supplier filter and also empties main's shared list of
        // chosen suppliers.
        filter(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(5, list._ulv.NumberOfItems());
        assertEquals(0, main._selectedsuppliers.getSize());
        Start.click(list._btn_fornitori);
        // Item 0 of the supplier dialog leaves the two F01 articles, Birra and Vino.
        filter(DialogInterface.BUTTON_POSITIVE, 0);
        assertEquals(2, list._ulv.NumberOfItems());
        list._btn_fornitori.getObject().performLongClick();
        Start.settle();
        assertEquals(5, list._ulv.NumberOfItems());
    }

    @Test
    public void aScannedBarcodeFindsTheArticleOrIsToldNotFound() {
        gestionearticoli list = drinks();
        // Vino's barcode scrolls the list so that row 4, the last one, is visible.
        MaterialBarcodeScannerWrapper.lensHolds = "8000000000059";
        Start.click(list._btn_barcode);
        assertEquals(4, list._ulv.getObject().getLastVisiblePosition());
        assertTrue(list._ulv.getObject().getFirstVisiblePosition() >= 2);
        // Margherita's barcode is in Pizze, so from Bevande it is reported as not found, exactly
        // like the unknown code "123".
        MaterialBarcodeScannerWrapper.lensHolds = "8000000000103";
        Start.click(list._btn_barcode);
        assertEquals("Articolo :8000000000103 Non trovato ", latestMessage());
        MaterialBarcodeScannerWrapper.lensHolds = "123";
        Start.click(list._btn_barcode);
        assertEquals("Articolo :123 Non trovato ", latestMessage());
    }

    /** A tap opens the editor on that article (spinners and prices as the code fills them); its buttons browse. */
    @Test
    public void aTapOpensTheEditorOnThatArticleAndItsButtonsBrowse() throws Exception {
        modificaarticolo editor = editor(drinks(), 2);
        assertEquals("Birra", editor._edt_descrizione.getText());
        assertEquals("Birra", editor._edt_descrizione1.getText());
        assertEquals("3,5", editor._edt_listino1.getText());
        assertEquals("6", editor._edt_confezione.getText());
        assertEquals("8000000000035", editor._edt_barcode.getText());
        assertEquals("Bevande", spinner(editor._spncategoria));
        assertEquals("Alcolici", spinner(editor._spngruppo));
        assertEquals("Birrificio", spinner(editor._spnfornitore));
        assertEquals("Visiubile", spinner(editor._spn_promo));
        // The description can't be edited until the Varia button is pressed.
        assertFalse(editor._edt_descrizione.getObject().isEnabled());
        Start.shot(editor, "modificaarticolo");
        // From Birra, forward gives Cola and last gives Vino. First gives Acqua, forward gives
        // Aranciata, and back returns to Acqua.
        Start.click(editor._btn_avanti);
        assertEquals("Cola", editor._edt_descrizione.getText());
        assertEquals("Fonte", spinner(editor._spnfornitore));
        Start.click(editor._btn_fine);
        assertEquals("Vino", editor._edt_descrizione.getText());
        Start.click(editor._btn_inizio);
        Start.click(editor._btn_avanti);
        Start.click(editor._btn_dietro);
        assertEquals("Acqua", editor._edt_descrizione.getText());
    }

    @Test
    public void variaOpensTheEditorOnTheFirstArticle() {
        gestionearticoli list = drinks();
        Start.click(list._btn_gestione);
        modificaarticolo editor = Start.next(modificaarticolo.class);
        Start.until(() -> editor._edt_descrizione.getText().length() > 0);
        assertEquals("Acqua", editor._edt_descrizione.getText());
    }

    /**
     * Nuovo opens an empty form in the category; the barcode comes from the scanner. The server's row and the local
     * one are alike, with the server's id; the photo (here the default one) is sent to the server.
     */
    @Test
    public void aNewArticleIsSavedOnTheServerAndHereWithTheServersId() {
        gestionearticoli list = drinks();
        Start.click(list._btn_aggiungi);
        modificaarticolo editor = Start.next(modificaarticolo.class);
        // A visible save button means the form is ready for a new article.
        Start.until(() -> editor._btn_save.getObject().getVisibility() == View.VISIBLE);
        assertEquals("", editor._edt_descrizione.getText());
        assertEquals("Bevande", spinner(editor._spncategoria));
        editor._edt_codice.setText("0000006");
        editor._edt_descrizione.setText("Birra d'Abbazia");
        editor._edt_listino1.setText("4,2");
        editor._spngruppo.setSelectedIndex(1);
        editor._spnfornitore.setSelectedIndex(1);
        // Per the server query below, group index 1 stores ALC, supplier index 1 stores F01 and
        // promo index 4 stores ABILITATO 4.
        editor._spn_promo.setSelectedIndex(4);
        MaterialBarcodeScannerWrapper.lensHolds = "8000000000066";
        Start.click(editor._btn_leggibarcode);
        assertEquals("8000000000066", editor._edt_barcode.getText());
        Start.answer("Confermi ?", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_save);
        Start.until(() -> Start.local("SELECT ID FROM articoli WHERE NOME = 'Birra d''Abbazia'") != null);
        // A new article gets pack 1 and unit NR, as the query expects, and the stored price 4.2
        // comes from the typed "4,2".
        String id = Server.value("SELECT ID FROM articoli WHERE NOME = 'Birra d''Abbazia' AND CODICE = '0000006' AND PREZZO = 4.2"
                + " AND CONFEZIONE = 1 AND UM = 'NR' AND BARCODE = '8000000000066' AND GRUPPO_MERCEOLOGICO = 'ALC'"
                + " AND CODICE_FORNITORE = 'F01' AND ABILITATO = 4 AND ID_CATEGORIA = ?", drinks);
        assertNotNull(id);
        assertEquals("1", Start.local("SELECT count(*) FROM articoli WHERE ID = " + id + " AND NOME = 'Birra d''Abbazia' AND CODICE = '0000006' AND PREZZO = 4.2"
                + " AND BARCODE = '8000000000066' AND GRUPPO_MERCEOLOGICO = 'ALC' AND CODICE_FORNITORE = 'F01' AND ABILITATO = 4"
                + " AND ID_CATEGORIA = " + drinks));
        // The logo reaches the server separately from the row, so it is waited for on its own.
        Start.until(() -> Server.value("SELECT LOGO FROM articoli WHERE ID = " + id) != null);
        assertFalse(editor._btn_save.getObject().getVisibility() == View.VISIBLE);
    }

    /** An edit with a new photo: the server gets the fields and the photo, the local row the same. */
    @Test
    public void anEditWithANewPhotoIsSavedOnBothSides() throws Exception {
        modificaarticolo editor = editor(drinks(), 2);
        String id = Start.local("SELECT ID FROM articoli WHERE NOME = 'Birra'");
        Start.click(editor._btn_modifica);
        editor._edt_descrizione.setText("Amaro");
        editor._edt_listino2.setText("5,5");
        // Group index 2 stores ANA, and the second price field "5,5" is stored as PREZZO1 5.5.
        editor._spngruppo.setSelectedIndex(2);
        Start.click(editor._btn_foto);
        fotocamera camera = Start.next(fotocamera.class);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        // The camera screen gets its result with the bitmap in the "data" extra and then finishes.
        shadowOf(camera).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Start.settle();
        assertTrue(camera.isFinishing());
        // The editor takes the camera's picture on resume, so it is paused and resumed.
        Start.controller(editor).pause().resume();
        Start.settle();
        assertEquals(40, editor._img_1.getBitmap().getWidth());
        Start.answer("Confermi ?", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_save);
        Start.until(() -> Server.value("SELECT LOGO FROM articoli WHERE ID = " + id) != null);
        assertEquals("1", Server.value("SELECT count(*) FROM articoli WHERE ID = ? AND NOME = 'Amaro' AND PREZZO1 = 5.5"
                + " AND GRUPPO_MERCEOLOGICO = 'ANA' AND CODICE = '0000003'", id));
        assertEquals("1", Start.local("SELECT count(*) FROM articoli WHERE ID = " + id + " AND NOME = 'Amaro' AND PREZZO1 = 5.5"
                + " AND GRUPPO_MERCEOLOGICO = 'ANA' AND length(LOGO) > 10"));
        // The server's logo decodes back to a PNG of the camera's width, 40.
        byte[] sent = android.util.Base64.decode(Server.value("SELECT LOGO FROM articoli WHERE ID = " + id), 0);
        assertEquals(40, android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
        Start.until(() -> editor._btn_nuovo.getObject().getVisibility() == View.VISIBLE);
        assertEquals("Amaro", editor._edt_descrizione.getText());
    }

    /** An edit whose texts hold an apostrophe reaches the server as typed. */
    @Test
    public void anEditWithAnApostropheIsSavedAsTyped() {
        modificaarticolo editor = editor(drinks(), 2);
        String id = Start.local("SELECT ID FROM articoli WHERE NOME = 'Birra'");
        Start.click(editor._btn_modifica);
        editor._edt_descrizione.setText("Birra dell'Abbazia");
        // The code field takes an apostrophe too, and the server must store both texts exactly as
        // typed.
        editor._edt_codice.setText("B'03");
        Start.answer("Confermi ?", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_save);
        Start.until(() -> "Birra dell'Abbazia".equals(Start.local("SELECT NOME FROM articoli WHERE ID = " + id)));
        assertEquals("Birra dell'Abbazia", Server.value("SELECT NOME FROM articoli WHERE ID = ?", id));
        assertEquals("B'03", Server.value("SELECT CODICE FROM articoli WHERE ID = ?", id));
    }

    /** The camera hands back its picture (a 40 x 30 one of that colour) to the editor. */
    static void photo(modificaarticolo editor, int color) {
        Start.click(editor._btn_foto);
        fotocamera camera = Start.next(fotocamera.class);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        Intent intent = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        Start.settle();
        // Unlike the edit test, the camera screen is run through to destroy before the editor
        // resumes.
        Start.controller(camera).pause().stop().destroy();
        Start.controller(editor).pause().resume();
        Start.settle();
    }

    /** Photos for a new article, then for an article shown, leave the app's default image as it was. */
    @Test
    public void photosLeaveTheDefaultImage() {
        gestionearticoli list = drinks();
        // The check below is on identity: the default image must be the very same object after
        // both photos.
        Bitmap none = main._defaultimage.getObject();
        Start.click(list._btn_aggiungi);
        modificaarticolo editor = Start.next(modificaarticolo.class);
        Start.until(() -> editor._btn_save.getObject().getVisibility() == View.VISIBLE);
        photo(editor, Color.RED);
        assertEquals(Color.RED, editor._img_1.getBitmap().getPixel(20, 15));
        // Annulla leaves the new form, and Varia then edits the article shown.
        Start.click(editor._btn_annulla);
        Start.click(editor._btn_modifica);
        photo(editor, Color.GREEN);
        assertEquals(Color.GREEN, editor._img_1.getBitmap().getPixel(20, 15));
        assertTrue(main._defaultimage.getObject() == none);
    }

    @Test
    public void cancelPutsBackTheArticle() {
        // Position 3 is Cola; cancelling the edit restores its name and writes nothing.
        modificaarticolo editor = editor(drinks(), 3);
        Start.click(editor._btn_modifica);
        editor._edt_descrizione.setText("Aranciata amara");
        Start.click(editor._btn_annulla);
        assertEquals("Cola", editor._edt_descrizione.getText());
        assertEquals("0", Start.local("SELECT count(*) FROM articoli WHERE NOME = 'Aranciata amara'"));
    }

    /** The delete removes the article shown on both sides and shows the one that takes its place. */
    @Test
    public void theDeleteRemovesTheArticleOnBothSides() {
        modificaarticolo editor = editor(drinks(), 2);
        Start.answer("Confermi !", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_cancella);
        Start.until(() -> "0".equals(Start.local("SELECT count(*) FROM articoli WHERE NOME = 'Birra'")));
        assertEquals("0", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Birra'"));
        // Birra was at position 2, so after its delete Cola, at the next position, is shown.
        Start.until(() -> "Cola".equals(editor._edt_descrizione.getText()));
    }

    /** The delete's question left with the back key deletes nothing; the next article's delete answered Si goes ahead. */
    @Test
    public void theDeleteLeftWithTheBackKeyDeletesNothing() {
        modificaarticolo editor = editor(drinks(), 2);
        // Button 0 leaves the question as the back key would. Forward then moves to Cola, and only
        // Cola is deleted.
        Start.answer("Confermi !", 0);
        Start.click(editor._btn_cancella);
        Start.click(editor._btn_avanti);
        Start.answer("Confermi !", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_cancella);
        Start.until(() -> "0".equals(Start.local("SELECT count(*) FROM articoli WHERE NOME = 'Cola'")));
        assertEquals("0", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Cola'"));
        assertEquals("1", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Birra'"));
    }

    @Test
    public void thePhotoIsDeletedOnBothSides() throws Exception {
        modificaarticolo editor = editor(drinks(), 0);
        String id = Start.local("SELECT ID FROM articoli WHERE NOME = 'Acqua'");
        assertEquals(40, editor._img_1.getBitmap().getWidth());
        Start.click(editor._btn_modifica);
        Start.answer("la foto", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_eliminafoto);
        // The condition is true once the local logo is null.
        Start.until(() -> "1".equals(Start.local("SELECT LOGO IS NULL FROM articoli WHERE ID = " + id)));
        assertNull(Server.value("SELECT LOGO FROM articoli WHERE ID = ?", id));
        assertEquals("Acqua", editor._edt_descrizione.getText());
        // Without the logo the editor's image is no longer the 40-pixel picture.
        assertTrue(editor._img_1.getBitmap().getWidth() != 40);
    }

    /** What the editor checks before it writes, and a write the server refuses (a price typed 1.000,50). */
    @Test
    public void theEditorTellsWhatIsMissingOrRefused() {
        gestionearticoli list = drinks();
        Start.click(list._btn_aggiungi);
        modificaarticolo editor = Start.next(modificaarticolo.class);
        Start.until(() -> editor._btn_save.getObject().getVisibility() == View.VISIBLE);
        // An empty description stops the save with its own prompt before any write.
        Start.answer("Inserire Descrizione", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_save);
        editor._edt_descrizione.setText("Spumante");
        // Category index 0 counts as no category, so the save is stopped again.
        editor._spncategoria.setSelectedIndex(0);
        Start.answer("Inserire Categoria", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_save);
        editor._spncategoria.setSelectedIndex(1);
        // With a category set, the price "1.000,50" makes the server refuse the insert, so no row
        // is written on either side.
        editor._edt_listino1.setText("1.000,50");
        Start.answer("Confermi ?", DialogInterface.BUTTON_POSITIVE);
        Start.click(editor._btn_save);
        Start.until(() -> latestMessage().equals("Non posso inserire l'articolo"));
        assertEquals("0", Server.value("SELECT count(*) FROM articoli WHERE NOME = 'Spumante'"));
        assertEquals("0", Start.local("SELECT count(*) FROM articoli WHERE NOME = 'Spumante'"));
    }
}
