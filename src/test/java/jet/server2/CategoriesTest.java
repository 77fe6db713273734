package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The categories: the grid (gestionecategorie), the editor (modificacategorie) and the photo (fotocamera). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CategoriesTest {
    static final int RED = Color.rgb(220, 20, 20), BLUE = Color.rgb(20, 20, 220);

    static Bitmap picture(int color) {
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A logo as the server keeps it: a PNG in base64. */
    static String logo(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture(color).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** The colour in the middle of an encoded picture (base64 text or bytes). */
    static int colour(Object image) {
        byte[] b = image instanceof String ? Base64.getDecoder().decode(((String) image).trim()) : (byte[]) image;
        Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }

    static long category(long company, String code, String name, String logo) {
        return Server.exec("INSERT INTO categorie (CODICE, NOME, ID_AZIENDA, POSIZIONE, LOGO) VALUES (?, ?, ?, 0, ?)", code, name, company, logo);
    }

    /** Bevande (with a red logo), Dolci and Pane on the server. */
    static long[] threeCategories(long company) {
        return new long[] {category(company, "B01", "Bevande", logo(RED)), category(company, "D01", "Dolci", null),
                category(company, "P01", "Pane", null)};
    }

    static void click(anywheresoftware.b4a.objects.ViewWrapper<?> button) {
        ((View) button.getObject()).performClick();
        Start.settle();
    }

    /** The menu, then its Categories button. */
    static gestionecategorie grid(LongConsumer rows) {
        menuprincipale menu = Start.menu(rows);
        click(menu._button3);
        return Start.next(gestionecategorie.class);
    }

    /** The cell (a panel) at the list's row and column. */
    static ViewGroup cell(gestionecategorie g, int row, int column) {
        ListView list = g._ulv.getObject();
        ViewGroup r = (ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition());
        for (int i = 0, n = 0; i < r.getChildCount(); i++)
            if (r.getChildAt(i) instanceof anywheresoftware.b4a.BALayout && n++ == column) return (ViewGroup) r.getChildAt(i);
        throw new AssertionError("no cell " + row + "," + column);
    }

    static String text(ViewGroup cell, int index) {
        return ((TextView) cell.getChildAt(index)).getText().toString();
    }

    static String message() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    static String local(String sql, String... args) {
        return main._sqlconnection.ExecQuerySingleResult2(sql, args);
    }

    @Test
    public void theGridShowsTheCategoriesTwoPerRowAndATapOpensTheirArticles() throws Exception {
        long[] ids = new long[3];
        gestionecategorie g = grid(c -> System.arraycopy(threeCategories(c), 0, ids, 0, 3));
        Start.shot(g, "gestionecategorie");
        assertEquals(2, g._ulv.getObject().getAdapter().getCount());
        assertEquals("B01   id:" + ids[0], text(cell(g, 0, 0), 1));
        assertEquals("Bevande", text(cell(g, 0, 0), 2));
        assertEquals(RED, ((BitmapDrawable) ((ImageView) cell(g, 0, 0).getChildAt(0)).getDrawable()).getBitmap().getPixel(12, 12));
        assertEquals("Dolci", text(cell(g, 0, 1), 2));
        assertEquals("Pane", text(cell(g, 1, 0), 2));

        cell(g, 1, 1).performClick();
        cell(g, 1, 1).performLongClick();
        Start.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        cell(g, 0, 1).performClick();
        Start.settle();
        assertEquals(ids[1], gestionearticoli._id_categoria);
        gestionearticoli articles = Start.next(gestionearticoli.class);
        assertEquals("Archivio vuoto !", message());
        assertTrue(articles.isFinishing());

        cell(g, 1, 0).performLongClick();
        Start.settle();
        modificacategorie editor = Start.next(modificacategorie.class);
        assertEquals("Pane", editor._edt_descrizione.getText());
        assertEquals("P01", editor._edt_codice.getText());
    }

    @Test
    public void theFiltersChosenInTheGridReachTheArticlesQuery() throws Exception {
        long[] category = new long[1];
        gestionecategorie g = grid(c -> {
            category[0] = threeCategories(c)[0];
            Server.exec("INSERT INTO gruppi_merceologici (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('G1', 'Alcolici', ?), ('G2', 'Analcolici', ?)", c, c);
            Server.exec("INSERT INTO fornitori (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('F1', 'Rossi', ?)", c);
            Server.exec("INSERT INTO articoli (NOME, CODICE, GRUPPO_MERCEOLOGICO, CODICE_FORNITORE, ID_AZIENDA, ID_CATEGORIA) VALUES ('Aranciata', 'A1', 'G2', 'F1', ?, ?)", c, category[0]);
        });
        click(g._btn_gruppi);
        AlertDialog groups = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alcolici", groups.getListView().getAdapter().getItem(0).toString());
        shadowOf(groups).clickOnItem(0);
        groups.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals("[0]", main._selectedgroups.getObject().toString());
        click(g._btn_fornitori);
        AlertDialog suppliers = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(suppliers).clickOnItem(0);
        suppliers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.settle();
        assertEquals("[0]", main._selectedsuppliers.getObject().toString());

        cell(g, 0, 0).performClick();
        Start.settle();
        gestionearticoli articles = Start.next(gestionearticoli.class);
        assertEquals("  ( GRUPPO_MERCEOLOGICO='G1') and ( CODICE_FORNITORE='F1')", funzioni._buildfiltersql(null));
        assertEquals("Archivio vuoto !", message());
        assertTrue(articles.isFinishing());
    }
}
