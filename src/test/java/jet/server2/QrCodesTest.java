/*
 * Drives the QR code places screen, opened from the main menu, and checks both what its form shows
 * and what the server's posti table holds after each save or delete. Each test writes the
 * company's defaults with DEFAULTS, whose %d is the MAX_QRCODE limit, and gets the menu from
 * Start.menu. open then presses the menu button and returns the next activity. Rows are picked by
 * their index in the list view, so the order the server returns places in decides which place
 * tapRow selects.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class QrCodesTest {
    /**
     * The password, description and two expiry types set here are what a new place's form is
     * filled with, which is why the first test expects "4|Tavolo|tavolo|2|3" after btn_nuovo.
     */
    static final String DEFAULTS = "UPDATE aziende SET MAX_QRCODE = %d, PWD_POSTO = 'tavolo', DESC_POSTO = 'Tavolo', TIPO_SCAD_PWD = 2, TIPO_SCAD_POSTO = 3";

    /** The menu's QR code button opens the places' screen; the list is read from the server. */
    static gestioneqrcode open(menuprincipale menu) {
        Start.click(menu, "button4");
        return Start.next(gestioneqrcode.class);
    }

    /** Taps the list's row as the user does. */
    static void tapRow(gestioneqrcode q, int position) {
        // getChildAt counts only the rows laid out on screen, so the index matches the list
        // position only while the list starts at its top.
        ViewGroup row = (ViewGroup) q._ulv.getObject().getChildAt(position);
        row.getChildAt(0).performClick();
        // Settling lets the click's handlers fill the form with that row before the caller reads
        // the fields.
        Start.settle();
    }

    @Test
    public void managesThePlacesFromTheMenu() throws Exception {
        menuprincipale menu = Start.menu(String.format(DEFAULTS, 5), "INSERT INTO posti (ID_AZIENDA, NUMERO, DESCRIZIONE, PWD,"
                + " TIPO_SCAD_PWD, TIPO_SCAD_POSTO) SELECT ID, 1, 'Bancone', 'bar1', 1, 1 FROM aziende UNION ALL SELECT ID, 3, 'Veranda', 'ver3', 1, 1 FROM aziende");
        gestioneqrcode q = open(menu);
        // The list is loaded from the server, so the test polls until both places are in and the
        // form shows the first one.
        Start.until(() -> gestioneqrcode._items_posti.getSize() == 2 && q._edt_descrizione.getText().equals("Bancone"));
        assertEquals("bar1", q._edt_pwd.getText());

        // places 1 and 3 (2 was deleted): the new one comes after the highest
        Start.click(q, "btn_nuovo");
        // The five fields are joined with "|" so one assertion checks the number and all four
        // defaults together.
        assertEquals("4|Tavolo|tavolo|2|3", q._edt_numero.getText() + "|" + q._edt_descrizione.getText() + "|" + q._edt_pwd.getText()
                + "|" + q._edt_tiposcadpwd.getText() + "|" + q._edt_tiposcadposto.getText());
        q._edt_descrizione.setText("Tavolo 4");
        Start.click(q, "btn_save");
        Start.until(() -> gestioneqrcode._items_posti.getSize() == 3);
        // Reading the password back from the server shows the default "tavolo" was stored along
        // with the edited description.
        assertEquals("tavolo", Server.value("SELECT PWD FROM posti WHERE NUMERO = 4 AND DESCRIZIONE = 'Tavolo 4'"));

        // Index 2 is the third row: after Bancone (1) and Veranda (3) comes the new place 4.
        tapRow(q, 2);
        assertEquals("Tavolo 4", q._edt_descrizione.getText());
        q._edt_descrizione.setText("Terrazza");
        ((ViewGroup) q._tablayout.getObject()).getChildAt(1).performClick(); // the "Scadenze" tab
        Start.settle();
        Start.print(Start.shot(q, "gestioneqrcode"));
        // The expiry type field is edited after the tab switch that brings it up.
        q._edt_tiposcadposto.setText("4");
        Start.click(q, "btn_save");
        // Saving is checked on the server by polling; CONCAT lets one value prove both the
        // description and the expiry type were written.
        Start.until(() -> "Terrazza|4".equals(Server.value("SELECT CONCAT(DESCRIZIONE, '|', TIPO_SCAD_POSTO) FROM posti WHERE NUMERO = 4")));

        // After the save the form goes back to the first place, so the test waits for that before
        // tapping row 2 again.
        Start.until(() -> q._edt_descrizione.getText().equals("Bancone"));
        tapRow(q, 2);
        // The answer is registered before the click so the delete confirmation is accepted as soon
        // as it appears.
        Start.answer("Cancellare il QrCode", DialogInterface.BUTTON_POSITIVE);
        Start.click(q, "btn_cancella");
        Start.until(() -> gestioneqrcode._items_posti.getSize() == 2);
        // Only the two original places remain, ordered by NUMERO, so place 4 is gone.
        assertEquals("Bancone,Veranda", Server.value("SELECT group_concat(DESCRIZIONE ORDER BY NUMERO) FROM posti"));

        Start.click(q, "btn_uscita");
        assertTrue(q.isFinishing());
    }

    @Test
    public void refusesWhatTheLimitsAndTheServerDoNotAllow() {
        // With MAX_QRCODE 1 a single place fills the limit.
        gestioneqrcode q = open(Start.menu(String.format(DEFAULTS, 1)));
        // no place yet: the form opens on a new one with the company's defaults
        Start.until(() -> q._edt_numero.getText().equals("1") && q._edt_descrizione.getText().equals("Tavolo"));

        // A non-numeric expiry type is refused before anything reaches the server: the count stays
        // 0.
        q._edt_tiposcadpwd.setText("mai");
        Start.answer("devono essere numerici", DialogInterface.BUTTON_POSITIVE);
        Start.click(q, "btn_save");
        assertTrue(Start.shown("devono essere numerici"));
        assertEquals("0", Server.value("SELECT count(*) FROM posti"));

        q._edt_tiposcadpwd.setText("2");
        Start.click(q, "btn_save");
        // With the value fixed, the same save creates the first place.
        Start.until(() -> gestioneqrcode._items_posti.getSize() == 1);

        // One place already exists and the limit is 1, so a new one is refused.
        Start.answer("numero massimo di QrCode", DialogInterface.BUTTON_POSITIVE);
        Start.click(q, "btn_nuovo");
        assertTrue(Start.shown("numero massimo di QrCode"));

        // A 120-character description makes the save fail; the dialog reports it and the stored
        // description stays "Tavolo".
        q._edt_descrizione.setText(new String(new char[120]).replace('\0', 'x'));
        Start.click(q, "btn_save");
        Start.until(() -> Start.shown("Operazione non riuscita sul QrCode"));
        assertEquals("Tavolo", Server.value("SELECT DESCRIZIONE FROM posti"));
    }
}
