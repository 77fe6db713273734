/*
 * Robolectric tests that seed categories on the server through a row callback, open the main menu,
 * and drive the category grid, the category editor and the camera activity through their widgets.
 * They check what each screen shows and what ends up in the server table and in the local copy.
 * Helpers build coloured PNG logos, find grid cells, read dialog messages and compare colours.
 * Screens are reached with Start.click, Start.next and Start.settle, and results that arrive later
 * are awaited with Start.until. The photo helper pauses the editor, answers the camera's capture
 * request, destroys the camera and only then resumes the editor.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.function.LongConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The categories: the grid (gestionecategorie), the editor (modificacategorie) and the photo (fotocamera). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CategoriesTest {
    /**
     * Two opaque colours far apart, so pixel checks can tell the seeded logo, a photo and the
     * default image from one another.
     */
    static final int RED = Color.rgb(220, 20, 20), BLUE = Color.rgb(20, 20, 220);

    static Bitmap picture(int color) {
        // At 24x24 the pixel the tests read at (12,12) is also the centre that colour() reads, and
        // eraseColor fills every pixel with one colour.
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A logo as the server keeps it: a PNG in base64. */
    static String logo(int color) {
        // PNG is lossless and ignores the quality argument, so the decoded centre pixel equals the
        // colour exactly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The colour in the middle of an encoded picture (base64 text or bytes). */
    static int colour(Object image) {
        // Server values arrive as base64 text, trimmed because the basic decoder rejects
        // surrounding whitespace, while local blobs arrive as raw bytes; any other type fails the
        // cast.
        byte[] b = image instanceof String ? Base64.getDecoder().decode(((String) image).trim()) : (byte[]) image;
        Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
        // For a 24x24 image the centre is (12,12).
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    static long category(long company, String code, String name, String logo) {
        // The value Server.exec returns is kept as the category's id, which the tests later match
        // against the grid's "id:" text and the query results.
        return Server.exec("INSERT INTO categorie (CODICE, NOME, ID_AZIENDA, POSIZIONE, LOGO) VALUES (?, ?, ?, 0, ?)", code, name, company, logo);
    }

    /** Bevande (with a red logo), Dolci and Pane on the server. */
    static long[] threeCategories(long company) {
        // Only Bevande gets a logo; the codes B01, D01 and P01 give the order the grid tests
        // expect.
        return new long[] {category(company, "B01", "Bevande", logo(RED)), category(company, "D01", "Dolci", null),
                category(company, "P01", "Pane", null)};
    }

    /** The menu, then its Categories button. */
    static gestionecategorie grid(LongConsumer rows) {
        // The callback receives the company id that category() stores as ID_AZIENDA.
        menuprincipale menu = Start.menu(rows);
        Start.click(menu._button3);
        return Start.next(gestionecategorie.class);
    }

    /** The cell (a panel) at the list's row and column. */
    static ViewGroup cell(gestionecategorie g, int row, int column) {
        // getChildAt counts from the first visible row, so the row index is made relative to it.
        ListView list = g._ulv.getObject();
        ViewGroup r = (ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition());
        // Only BALayout children count as cells, and n grows only on them: for column 1 the first
        // panel gives 0==1 (false, n becomes 1) and the second gives 1==1, so it is returned.
        for (int i = 0, n = 0; i < r.getChildCount(); i++)
            if (r.getChildAt(i) instanceof anywheresoftware.b4a.BALayout && n++ == column) return (ViewGroup) r.getChildAt(i);
        // Reached when the row has fewer panels than the column asked for.
        throw new AssertionError("no cell " + row + "," + column);
    }

    static boolean shown(anywheresoftware.b4a.objects.ViewWrapper<?> view) {
        return ((View) view.getObject()).getVisibility() == View.VISIBLE;
    }

    static String text(ViewGroup cell, int index) {
        return ((TextView) cell.getChildAt(index)).getText().toString();
    }

    static String message() {
        // Gives an empty string when there is no dialog or it is not an AlertDialog, so polling
        // with until can compare without a null check.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : "";
    }

    @Test
    public void theGridShowsTheCategoriesTwoPerRowAndATapOpensTheirArticles() throws Exception {
        // The lambda cannot assign a local, so the ids it creates are copied into this array.
        long[] ids = new long[3];
        gestionecategorie g = grid(c -> System.arraycopy(threeCategories(c), 0, ids, 0, 3));
        Start.shot(g, "gestionecategorie");
        // Three categories two per row give two adapter rows.
        assertEquals(2, g._ulv.getObject().getAdapter().getCount());
        // Child 1 holds the code, three spaces, "id:" and the server id; child 2 holds the name.
        assertEquals("B01   id:" + ids[0], text(cell(g, 0, 0), 1));
        assertEquals("Bevande", text(cell(g, 0, 0), 2));
        // Child 0 is the logo; it matches RED exactly because the PNG kept it unchanged.
        assertEquals(RED, ((BitmapDrawable) ((ImageView) cell(g, 0, 0).getChildAt(0)).getDrawable()).getBitmap().getPixel(12, 12));
        assertEquals("Dolci", text(cell(g, 0, 1), 2));
        assertEquals("Pane", text(cell(g, 1, 0), 2));

        // A tap on Dolci stores its id in gestionearticoli and opens the articles screen, which
        // has nothing for it, so it reports "Archivio vuoto !" and finishes.
        cell(g, 0, 1).performClick();
        Start.settle();
        assertEquals(ids[1], gestionearticoli._id_categoria);
        gestionearticoli articles = Start.next(gestionearticoli.class);
        Start.shot(articles, "gestionearticoli");
        assertEquals("Archivio vuoto !", message());
        assertTrue(articles.isFinishing());

        // A long tap opens the editor on that cell's category, here Pane.
        cell(g, 1, 0).performLongClick();
        Start.settle();
        modificacategorie editor = Start.next(modificacategorie.class);
        assertEquals("Pane", editor._edt_descrizione.getText());
        assertEquals("P01", editor._edt_codice.getText());
    }

    /** With three categories the second row's second cell is empty: a tap or a long tap there opens nothing. */
    @Test
    public void theEmptyCellOfTheLastRowOpensNothing() throws Exception {
        gestionecategorie g = grid(CategoriesTest::threeCategories);
        // Cell (1,1) exists but holds no category, so neither kind of tap may start an activity.
        cell(g, 1, 1).performClick();
        cell(g, 1, 1).performLongClick();
        Start.settle();
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(g.isFinishing());
    }

    @Test
    public void theFiltersChosenInTheGridReachTheArticlesQuery() throws Exception {
        long[] category = new long[1];
        gestionecategorie g = grid(c -> {
            category[0] = threeCategories(c)[0];
            // Two groups exist but only the first, G1, gets chosen.
            Server.exec("INSERT INTO gruppi_merceologici (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('G1', 'Alcolici', ?), ('G2', 'Analcolici', ?)", c, c);
            Server.exec("INSERT INTO fornitori (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('F1', 'Rossi', ?)", c);
            // The one article belongs to G2, so with G1 chosen the filtered list for this category
            // is empty.
            Server.exec("INSERT INTO articoli (NOME, CODICE, GRUPPO_MERCEOLOGICO, CODICE_FORNITORE, ID_AZIENDA, ID_CATEGORIA) VALUES ('Aranciata', 'A1', 'G2', 'F1', ?, ?)", c, category[0]);
        });
        Start.click(g._btn_gruppi);
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alcolici", groups.getListView().getAdapter().getItem(0).toString());
        shadowOf(groups).clickOnItem(0);
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        // The selection holds list indices, and index 0 is Alcolici.
        assertEquals("[0]", main._selectedgroups.getObject().toString());
        Start.click(g._btn_fornitori);
        AlertDialog suppliers = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(suppliers).clickOnItem(0);
        suppliers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals("[0]", main._selectedsuppliers.getObject().toString());

        cell(g, 0, 0).performClick();
        Start.settle();
        gestionearticoli articles = Start.next(gestionearticoli.class);
        // Indices 0 and 0 become the codes G1 and F1 in the clause; since the article is in G2,
        // the archive comes out empty.
        assertEquals("  ( GRUPPO_MERCEOLOGICO='G1') and ( CODICE_FORNITORE='F1')", funzioni._buildfiltersql(null));
        assertEquals("Archivio vuoto !", message());
        assertTrue(articles.isFinishing());
    }

    /** The editor from the menu's "Varia Categorie": the first category, then the one the buttons browse to. */
    static modificacategorie editor(LongConsumer rows) {
        menuprincipale menu = Start.menu(rows);
        // Varia Categorie opens the editor on the first category.
        Start.click(menu._button6);
        return Start.next(modificacategorie.class);
    }

    static void save(modificacategorie e) {
        // Set up before the click because the confirmation appears during the save; the positive
        // button goes ahead.
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(e._btn_save);
    }

    static byte[] localLogo(long id) {
        anywheresoftware.b4a.sql.SQL.CursorWrapper c = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
        // The id is a long, so putting it straight into the SQL needs no quoting.
        c.setObject(main._sqlconnection.ExecQuery("SELECT LOGO FROM categorie WHERE ID=" + id));
        // Assumes the row exists locally; position 0 is its only row.
        c.setPosition(0);
        return c.GetBlob("LOGO");
    }

    /**
     * Sums the red, green and blue differences and ignores alpha: BLUE (20,20,220) against
     * (22,19,218) gives 2+1+2=5, under 30. Used for the local copy, where exact equality is not
     * asserted.
     */
    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 30;
    }

    @Test
    public void theMenusVariaBrowsesAndAnEditIsSavedOnTheServerAndLocally() throws Exception {
        long[] ids = new long[3];
        modificacategorie e = editor(c -> System.arraycopy(threeCategories(c), 0, ids, 0, 3));
        Start.shot(e, "modificacategorie");
        assertEquals("Bevande", e._edt_descrizione.getText());
        assertEquals(RED, e._img_1.getBitmap().getPixel(12, 12));
        // fine goes to the last category, dietro back one, inizio to the first and avanti forward
        // one, so Dolci is reached twice.
        Start.click(e._btn_fine);
        assertEquals("Pane", e._edt_descrizione.getText());
        Start.click(e._btn_dietro);
        assertEquals("Dolci", e._edt_descrizione.getText());
        Start.click(e._btn_inizio);
        Start.click(e._btn_avanti);
        assertEquals("Dolci", e._edt_descrizione.getText());

        Start.click(e._btn_modifica);
        e._edt_descrizione.setText("Dolciumi");
        // annulla drops the edit and shows the stored name again.
        Start.click(e._btn_annulla);
        assertEquals("Dolci", e._edt_descrizione.getText());

        Start.click(e._btn_modifica);
        e._edt_codice.setText("D02");
        e._edt_descrizione.setText("Antipasti");
        save(e);
        // Waits until the local copy has the new name, then checks both stores.
        Start.until(() -> "Antipasti".equals(Start.local("SELECT NOME FROM categorie WHERE ID=?", "" + ids[1])));
        assertEquals("D02", Server.value("SELECT CODICE FROM categorie WHERE ID=?", ids[1]));
        assertEquals("Antipasti", Server.value("SELECT NOME FROM categorie WHERE ID=?", ids[1]));
        assertEquals("D02", Start.local("SELECT CODICE FROM categorie WHERE ID=?", "" + ids[1]));
        assertEquals("Antipasti", e._edt_descrizione.getText());
        // nuovo is visible again once the form has left edit mode after the save.
        assertTrue(shown(e._btn_nuovo));
    }

    /** The save's question left with the back key saves nothing; the next category's save answered Si goes ahead. */
    @Test
    public void aSaveLeftWithTheBackKeySavesNothing() throws Exception {
        long[] ids = new long[3];
        modificacategorie e = editor(c -> System.arraycopy(threeCategories(c), 0, ids, 0, 3));
        Start.click(e._btn_modifica);
        e._edt_descrizione.setText("Bibite");
        // Answer 0 is neither the positive nor the negative button and stands for leaving the
        // question with the back key.
        Start.answer("Confermi", 0);
        Start.click(e._btn_save);
        Start.click(e._btn_annulla);
        Start.click(e._btn_avanti);
        Start.click(e._btn_modifica);
        e._edt_descrizione.setText("Dolciumi");
        save(e);
        Start.until(() -> "Dolciumi".equals(Start.local("SELECT NOME FROM categorie WHERE ID=?", "" + ids[1])));
        // The first category keeps its name in both stores, while the next one's save goes
        // through.
        assertEquals("Bevande", Server.value("SELECT NOME FROM categorie WHERE ID=?", ids[0]));
        assertEquals("Bevande", Start.local("SELECT NOME FROM categorie WHERE ID=?", "" + ids[0]));
    }

    @Test
    public void aNewCategoryFromTheGridKeepsTheServersIdOnceAndTheGridReloads() throws Exception {
        gestionecategorie g = grid(c -> {
            category(c, "B01", "Bevande", logo(RED));
            category(c, "P01", "Pane", null);
        });
        // Two categories fill a single row.
        assertEquals(1, g._ulv.getObject().getAdapter().getCount());
        Start.click(g._btn_aggiungi);
        modificacategorie e = Start.next(modificacategorie.class);
        // A new category opens the form with save already shown.
        assertTrue(shown(e._btn_save));
        e._edt_codice.setText("F01");
        e._edt_descrizione.setText("Frutta");
        save(e);
        // nuovo reappearing marks the insert as finished.
        Start.until(() -> shown(e._btn_nuovo));
        String id = Server.value("SELECT ID FROM categorie WHERE NOME='Frutta'");
        // group_concat joins every local ID for Frutta with commas; equality with the one server
        // ID shows there is exactly one local row, carrying the server's id.
        assertEquals(id, Start.local("SELECT group_concat(ID) FROM categorie WHERE NOME='Frutta'"));
        assertEquals("Frutta", e._edt_descrizione.getText());
        // The server logo gets filled even without a photo; the test waits for it before leaving
        // the editor.
        Start.until(() -> Server.value("SELECT LOGO FROM categorie WHERE ID=?", id) != null);

        Start.click(e._btn_uscita);
        Start.click(g._btnrefresh);
        // With three categories the grid again has two rows, and Frutta sits between Bevande and
        // Pane, shifting Pane to the second row.
        assertEquals(2, g._ulv.getObject().getAdapter().getCount());
        Start.settle();
        assertEquals("Frutta", text(cell(g, 0, 1), 2));
        assertEquals("Pane", text(cell(g, 1, 0), 2));
    }

    @Test
    public void theEditorRefusesAnEmptyDescriptionAndSaysWhenTheServerRefuses() throws Exception {
        long[] ids = new long[3];
        modificacategorie e = editor(c -> System.arraycopy(threeCategories(c), 0, ids, 0, 3));
        Start.click(e._btn_modifica);
        e._edt_descrizione.setText("");
        // An empty description brings up "Inserire Descrizione" instead of the confirmation, and
        // the form stays in edit mode.
        Start.answer("Inserire Descrizione", DialogInterface.BUTTON_POSITIVE);
        Start.click(e._btn_save);
        assertTrue(shown(e._btn_save));

        // The test expects 120 characters to be refused by the server, so both the update and the
        // later insert fail.
        String tooLong = "x".repeat(120);
        e._edt_descrizione.setText(tooLong);
        save(e);
        Start.until(() -> "Non posso aggiornare la Categoria".equals(message()));
        // A refused update leaves the name unchanged in both stores.
        assertEquals("Bevande", Server.value("SELECT NOME FROM categorie WHERE ID=?", ids[0]));
        assertEquals("Bevande", Start.local("SELECT NOME FROM categorie WHERE ID=?", "" + ids[0]));

        Start.click(e._btn_annulla);
        Start.click(e._btn_nuovo);
        e._edt_descrizione.setText(tooLong);
        save(e);
        Start.until(() -> "Non posso inserire la Categoria".equals(message()));
        // The refused insert adds no row on either side; three is the seeded count.
        assertEquals("3", Server.value("SELECT count(*) FROM categorie"));
        assertEquals("3", Start.local("SELECT count(*) FROM categorie"));
    }

    /** The camera hands back a picture of that colour to the editor. */
    static void photo(modificacategorie e, int color) {
        Start.click(e._btn_foto);
        // The editor is paused first, as when another activity takes the foreground.
        Start.controller(e).pause();
        fotocamera camera = Start.next(fotocamera.class);
        // The capture request is answered with a bitmap under "data", the extra that
        // ACTION_IMAGE_CAPTURE uses for its thumbnail.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(color)));
        Start.settle();
        // The camera is fully torn down before the editor resumes and takes up the picture.
        Start.controller(camera).pause().stop().destroy();
        Start.controller(e).resume();
        Start.settle();
    }

    /** Photos for a new category, then for the category shown, leave the app's default image as it was. */
    @Test
    public void photosLeaveTheDefaultImage() throws Exception {
        modificacategorie e = editor(CategoriesTest::threeCategories);
        // The default image object is kept so that a later identity check can show it was never
        // replaced.
        Bitmap none = main._defaultimage.getObject();
        Start.click(e._btn_nuovo);
        photo(e, BLUE);
        assertEquals(BLUE, e._img_1.getBitmap().getPixel(12, 12));
        Start.click(e._btn_annulla);
        Start.click(e._btn_modifica);
        photo(e, RED);
        assertEquals(RED, e._img_1.getBitmap().getPixel(12, 12));
        // Reference identity: photos for a new category and for an edited one both leave the
        // shared default object in place.
        assertTrue(main._defaultimage.getObject() == none);
    }

    @Test
    public void aPictureFromTheCameraIsUploadedAndKeptLocallyAndCanBeRemoved() throws Exception {
        long[] ids = new long[3];
        modificacategorie e = editor(c -> System.arraycopy(threeCategories(c), 0, ids, 0, 3));
        Start.click(e._btn_avanti);
        Start.click(e._btn_modifica);
        Start.click(e._btn_foto);
        Start.controller(e).pause();
        fotocamera camera = Start.next(fotocamera.class);
        // A cancelled capture with no data must close the camera and leave the editor on the
        // default image object.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        Start.settle();
        assertTrue(camera.isFinishing());
        Start.controller(camera).pause().stop().destroy();
        Start.controller(e).resume();
        Start.settle();
        assertTrue(e._img_1.getBitmap() == main._defaultimage.getObject());

        Start.click(e._btn_foto);
        Start.controller(e).pause();
        camera = Start.next(fotocamera.class);
        ShadowActivity.IntentForResult lens = shadowOf(camera).getNextStartedActivityForResult();
        // The camera screen asks the system for an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, lens.intent.getAction());
        shadowOf(camera).receiveResult(lens.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(BLUE)));
        Start.settle();
        assertTrue(camera.isFinishing());
        Start.controller(e).resume();
        Start.settle();
        assertEquals(BLUE, e._img_1.getBitmap().getPixel(12, 12));
        save(e);
        Start.until(() -> Server.value("SELECT LOGO FROM categorie WHERE ID=?", ids[1]) != null);
        // The server copy has exactly BLUE, since it was sent as lossless PNG.
        assertEquals(BLUE, colour(Server.value("SELECT LOGO FROM categorie WHERE ID=?", ids[1])));
        Start.until(() -> shown(e._btn_nuovo));
        assertTrue(near(BLUE, colour(localLogo(ids[1]))));

        Start.click(e._btn_modifica);
        // Removing the photo saves the default image as the logo.
        Start.click(e._btn_eliminafoto);
        save(e);
        // The default image's centre pixel, read the same way colour() reads it.
        int none = main._defaultimage.getObject().getPixel(main._defaultimage.getObject().getWidth() / 2, main._defaultimage.getObject().getHeight() / 2);
        // Polls until the server logo's centre equals the default image's centre.
        Start.until(() -> colour(Server.value("SELECT LOGO FROM categorie WHERE ID=?", ids[1])) == none);
        Start.until(() -> shown(e._btn_nuovo));
        assertTrue(near(none, colour(localLogo(ids[1]))));
    }
}
