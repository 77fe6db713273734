/*
 * Drives the supplier screen (gestionefornitori) from the setup menu and checks each change both
 * on the server, read with Server.value, and in the local database, read with Start.local. open()
 * creates the logged-in company with TWO's rows, opens the screen and waits until the list is
 * filled or the empty-archive dialog shows. Server writes finish off the main looper, so each save
 * or delete is followed by a Start.until on the list size, a dialog or _flg_modifica.
 * Confirmations are armed with Start.answer before the click that shows them; a delete's
 * confirmation names the supplier's description, which several tests match.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Suppliers (gestionefornitori), opened from the setup menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class SuppliersTest {
    /**
     * This is the shared column list, and each row in TWO appends only its values.
     */
    static final String COLUMNS = "INSERT INTO fornitori (CODICE, DESCRIZIONE, INDIRIZZO, CITTA, TELEFONO, AGENTE1, INVIO_ORD_AUTOMATICO, ID_AZIENDA) VALUES ";
    /**
     * Two suppliers belong to company 1: codes 0000001 and 0000002, the second with automatic
     * ordering on. The third row belongs to company 2 and must stay out of company 1's list.
     */
    static final String[] TWO = {COLUMNS + "('0000001', 'Rossi Bevande', 'Via Roma 1', 'Milano', '021234', 'Paolo', 0, 1)",
            COLUMNS + "('0000002', 'Bianchi Carni', 'Via Po 2', 'Torino', '011987', 'Gino', 1, 1)",
            COLUMNS + "('0000009', 'Altra azienda', '', '', '', '', 0, 2)"};

    static gestionefornitori open(String... sql) {
        Start.menu(sql);
        gestionefornitori f = Start.setupMenu(gestionefornitori.class, "btn_fornitori");
        // Either condition ends the wait, so open() also returns for an empty archive; otherwise
        // the wait fails after 15 seconds.
        Start.until(() -> gestionefornitori.mostCurrent._ulv.NumberOfItems() > 0 || Start.shown("Archivio vuoto"));
        return f;
    }

    /**
     * Only company 1's two rows are listed and copied locally. The form opens on Bianchi Carni,
     * and tapping row 1 loads Rossi Bevande's fields with its automatic-ordering box unchecked, as
     * stored.
     */
    @Test
    public void theCompanysSuppliersAreListedAndTheOneTappedIsShownOnTheThreeTabs() throws Exception {
        gestionefornitori f = open(TWO);
        assertEquals(2, f._ulv.NumberOfItems());
        assertEquals("2", Start.local("SELECT count(*) FROM fornitori"));
        assertEquals("Bianchi Carni", f._edt_descrizione.getText());
        Start.tap(f._ulv, 1);
        assertEquals("Rossi Bevande", f._edt_descrizione.getText());
        assertEquals("Milano", f._edt_citta.getText());
        assertEquals("021234", f._edt_telefono.getText());
        assertEquals("Paolo", f._edt_agente1.getText());
        assertFalse(f._chb_ordineautomatico.getChecked());
        ((ViewGroup) f._tablayout.getObject()).getChildAt(2).performClick();
        Start.settle();
        Start.print(Start.shot(f, "suppliers"));
    }

    /**
     * The new code is 0000003: it follows company 1's highest code, 0000002, and ignores company
     * 2's 0000009. The save inserts the row on the server with ID_AZIENDA 1 and the box stored as
     * 1, and both the list and the local table gain it.
     */
    @Test
    public void aNewSupplierTakesTheNextCodeAndIsSavedWithItsAutoOrderBox() {
        gestionefornitori f = open(TWO);
        Start.click(f, "btn_nuovo");
        assertEquals("0000003", f._edt_codice.getText());
        f._edt_descrizione.setText("Verdi Frutta");
        f._edt_telefono.setText("06555");
        f._chb_ordineautomatico.setChecked(true);
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_save");
        Start.until(() -> f._ulv.NumberOfItems() == 3);
        assertEquals("Verdi Frutta", Server.value("SELECT DESCRIZIONE FROM fornitori WHERE CODICE = '0000003' AND ID_AZIENDA = 1"));
        assertEquals("1", Server.value("SELECT INVIO_ORD_AUTOMATICO FROM fornitori WHERE CODICE = '0000003'"));
        assertEquals("06555", Start.local("SELECT TELEFONO FROM fornitori WHERE CODICE = '0000003'"));
    }

    /**
     * With Reggio Calabria in _edt_pv the server refuses the insert: the error dialog appears, the
     * server keeps its three rows and the form keeps what was typed.
     */
    @Test
    public void aNewSupplierTheServerRefusesIsReported() {
        gestionefornitori f = open(TWO);
        Start.click(f, "btn_nuovo");
        f._edt_descrizione.setText("Verdi Frutta");
        f._edt_pv.setText("Reggio Calabria");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_save");
        Start.until(() -> Start.shown("Non posso inserire"));
        assertEquals("3", Server.value("SELECT count(*) FROM fornitori"));
        assertEquals("Verdi Frutta", f._edt_descrizione.getText());
    }

    /**
     * The form opens on 0000002 with its box ticked. The edit is complete once _flg_modifica
     * clears, and only that supplier's phone and box change, both on the server and locally, while
     * 0000001 keeps 021234.
     */
    @Test
    public void anEditUpdatesTheSupplierShownOnTheServerAndLocally() {
        gestionefornitori f = open(TWO);
        assertTrue(f._chb_ordineautomatico.getChecked());
        Start.click(f, "btn_modifica");
        f._edt_telefono.setText("011000");
        f._chb_ordineautomatico.setChecked(false);
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_save");
        Start.until(() -> !gestionefornitori._flg_modifica);
        assertEquals("011000", Server.value("SELECT TELEFONO FROM fornitori WHERE CODICE = '0000002'"));
        assertEquals("0", Server.value("SELECT INVIO_ORD_AUTOMATICO FROM fornitori WHERE CODICE = '0000002'"));
        assertEquals("021234", Server.value("SELECT TELEFONO FROM fornitori WHERE CODICE = '0000001'"));
        assertEquals("011000", Start.local("SELECT TELEFONO FROM fornitori WHERE CODICE = '0000002'"));
    }

    /**
     * After a refused update the form stays in edit mode: tapping row 1, which would otherwise
     * load Rossi Bevande, leaves the edited supplier and its typed value in place.
     */
    @Test
    public void aTapAfterARefusedEditLeavesTheFormBeingEdited() {
        gestionefornitori f = open(TWO);
        Start.click(f, "btn_modifica");
        f._edt_pv.setText("Reggio Calabria");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_save");
        Start.until(() -> Start.shown("Non posso aggiornare"));
        Start.tap(f._ulv, 1);
        assertEquals("Bianchi Carni", f._edt_descrizione.getText());
        assertEquals("Reggio Calabria", f._edt_pv.getText());
    }

    /**
     * Each delete removes the supplier shown, and the form moves to the one left. With the list
     * empty, a further delete sends nothing, so the server keeps company 2's row and its count
     * stays at 1.
     */
    @Test
    public void eachDeleteRemovesTheSupplierShown() {
        gestionefornitori f = open(TWO);
        Start.answer("Bianchi Carni", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_cancella");
        Start.until(() -> f._ulv.NumberOfItems() == 1);
        assertNull(Server.value("SELECT ID FROM fornitori WHERE CODICE = '0000002'"));
        assertEquals("Rossi Bevande", f._edt_descrizione.getText());
        Start.answer("Rossi Bevande", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_cancella");
        Start.until(() -> f._ulv.NumberOfItems() == 0);
        assertNull(Server.value("SELECT ID FROM fornitori WHERE CODICE = '0000001'"));
        assertEquals("0", Start.local("SELECT count(*) FROM fornitori"));
        Start.click(f, "btn_cancella");
        assertEquals("1", Server.value("SELECT count(*) FROM fornitori"));
    }

    /**
     * After a rename the delete confirmation names the supplier by its new description, and the
     * row removed is still 0000002.
     */
    @Test
    public void aDeleteAfterARenameThatMovesTheSupplierNamesAndRemovesIt() {
        gestionefornitori f = open(TWO);
        Start.click(f, "btn_modifica");
        f._edt_descrizione.setText("Zeta Carni");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_save");
        Start.until(() -> !gestionefornitori._flg_modifica);
        Start.answer("Cancellare", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_cancella");
        assertTrue(Start.shown("Zeta Carni"));
        Start.until(() -> f._ulv.NumberOfItems() == 1);
        assertNull(Server.value("SELECT ID FROM fornitori WHERE CODICE = '0000002'"));
        assertEquals("Rossi Bevande", f._edt_descrizione.getText());
    }

    /**
     * Each clear button empties its field, and saving without a description stops at the warning
     * before any confirmation. Cancel brings back a saved supplier, Rossi Bevande here, and the
     * server still has 3 rows.
     */
    @Test
    public void theClearButtonsTheChecksAndCancelSendNothing() {
        gestionefornitori f = open(TWO);
        Start.click(f, "btn_nuovo");
        f._edt_descrizione.setText("Da cancellare");
        Start.click(f, "btn_cancella_descrizione");
        assertEquals("", f._edt_descrizione.getText());
        Start.click(f, "btn_cancella_codice");
        assertEquals("", f._edt_codice.getText());
        Start.answer("Inserire Descrizione", DialogInterface.BUTTON_POSITIVE);
        Start.click(f, "btn_save");
        assertTrue(Start.shown("Inserire Descrizione"));
        Start.click(f, "btn_annulla");
        assertEquals("Rossi Bevande", f._edt_descrizione.getText());
        assertEquals("3", Server.value("SELECT count(*) FROM fornitori"));
    }
}
