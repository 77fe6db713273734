/*
 * Robolectric tests for the product groups screen opened from the setup menu. Each test seeds
 * server rows from SQL strings, opens the screen, drives it with button names and list taps, and
 * registers dialog answers before the clicks that raise them. Then it checks the form, the list,
 * the server table and the local copy. Writes land later, so the tests wait with Start.until
 * before reading either store.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Product groups (gestionegruppi), opened from the setup menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GroupsTest {
    /** The menu opens, then the setup menu's Gruppi button; the groups are read from the server. */
    static gestionegruppi open(String... sql) {
        // The statements seed the server before the menu starts.
        Start.menu(sql);
        gestionegruppi g = Start.setupMenu(gestionegruppi.class, "btn_gruppi");
        // Waits for either a filled list or the empty-archive message, so open also returns when
        // there are no groups.
        Start.until(() -> gestionegruppi.mostCurrent._ulv.NumberOfItems() > 0 || Start.shown("Archivio vuoto"));
        return g;
    }

    /**
     * The third row belongs to company 2: it never reaches the list or the local table, yet it
     * counts in the server totals of 3 and 1 used later.
     */
    static final String[] TWO = {"INSERT INTO gruppi_merceologici (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('B1', 'Bevande', 1)",
            "INSERT INTO gruppi_merceologici (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('A1', 'Alimentari', 1)",
            "INSERT INTO gruppi_merceologici (CODICE, DESCRIZIONE, ID_AZIENDA) VALUES ('X1', 'Altra azienda', 2)"};

    @Test
    public void theCompanysGroupsAreListedAndTheOneTappedIsShown() throws Exception {
        gestionegruppi g = open(TWO);
        // Only company 1's two groups reach the list and the local table.
        assertEquals(2, g._ulv.NumberOfItems());
        assertEquals("2", Start.local("SELECT count(*) FROM gruppi_merceologici"));
        // Alimentari is shown first, and item 1 of the list is Bevande.
        assertEquals("Alimentari", g._edt_descrizione.getText());
        Start.tap(g._ulv, 1);
        assertEquals("B1", g._edt_codice.getText());
        assertEquals("Bevande", g._edt_descrizione.getText());
        Start.print(Start.shot(g, "groups"));
    }

    @Test
    public void aNewGroupIsSavedOnTheServerAndLocallyWithTheServersId() {
        gestionegruppi g = open(TWO);
        Start.click(g, "btn_nuovo");
        assertEquals(View.VISIBLE, g._btn_save.getObject().getVisibility());
        g._edt_codice.setText("C1");
        // The apostrophe checks that the value survives both writes unchanged.
        g._edt_descrizione.setText("L'acqua");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_save");
        Start.until(() -> g._ulv.NumberOfItems() == 3);
        // The new id is read from the server and then looked up locally, showing the local row
        // keeps it.
        String id = Server.value("SELECT ID FROM gruppi_merceologici WHERE CODICE = 'C1' AND ID_AZIENDA = 1");
        assertEquals("L'acqua", Server.value("SELECT DESCRIZIONE FROM gruppi_merceologici WHERE ID = ?", id));
        assertEquals("L'acqua", Start.local("SELECT DESCRIZIONE FROM gruppi_merceologici WHERE ID = " + id));
        assertEquals(View.VISIBLE, g._btn_nuovo.getObject().getVisibility());
    }

    @Test
    public void anEditUpdatesTheGroupShown() {
        gestionegruppi g = open(TWO);
        Start.tap(g._ulv, 1);
        Start.click(g, "btn_modifica");
        g._edt_descrizione.setText("Bibite");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_save");
        Start.until(() -> "Bibite".equals(Start.local("SELECT DESCRIZIONE FROM gruppi_merceologici WHERE CODICE = 'B1'")));
        assertEquals("Bibite", Server.value("SELECT DESCRIZIONE FROM gruppi_merceologici WHERE CODICE = 'B1'"));
        assertEquals("Alimentari", Server.value("SELECT DESCRIZIONE FROM gruppi_merceologici WHERE CODICE = 'A1'"));
    }

    @Test
    public void aDeleteRemovesTheGroupShownAndShowsTheNext() {
        gestionegruppi g = open(TWO);
        // The delete removes the group shown, Alimentari, and the form moves to Bevande.
        Start.answer("Cancellare il gruppo", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_cancella");
        Start.until(() -> g._ulv.NumberOfItems() == 1);
        assertNull(Server.value("SELECT ID FROM gruppi_merceologici WHERE CODICE = 'A1'"));
        assertEquals("1", Start.local("SELECT count(*) FROM gruppi_merceologici"));
        assertEquals("Bevande", g._edt_descrizione.getText());
    }

    @Test
    public void aSecondDeleteRemovesTheGroupShownAfterTheFirst() {
        gestionegruppi g = open(TWO);
        // The first delete's question names the group shown, Alimentari.
        Start.answer("Alimentari", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_cancella");
        Start.until(() -> g._ulv.NumberOfItems() == 1);
        Start.answer("Cancellare il gruppo", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_cancella");
        // The second question names Bevande, the group shown after the first delete.
        assertTrue(Start.shown("Bevande"));
        Start.until(() -> g._ulv.NumberOfItems() == 0);
        assertNull(Server.value("SELECT ID FROM gruppi_merceologici WHERE CODICE = 'B1'"));
        // A delete with the list empty changes nothing: the server still holds company 2's row.
        Start.click(g, "btn_cancella");
        assertEquals("1", Server.value("SELECT count(*) FROM gruppi_merceologici"));
    }

    @Test
    public void aDeleteAfterARenameThatMovesTheGroupNamesAndRemovesIt() {
        gestionegruppi g = open(TWO);
        Start.click(g, "btn_modifica");
        g._edt_descrizione.setText("Zuppe");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_save");
        Start.until(() -> "Zuppe".equals(Start.local("SELECT DESCRIZIONE FROM gruppi_merceologici WHERE CODICE = 'A1'")));
        Start.answer("Cancellare il gruppo", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_cancella");
        // After the rename the delete question names the new description.
        assertTrue(Start.shown("Zuppe"));
        Start.until(() -> g._ulv.NumberOfItems() == 1);
        assertNull(Server.value("SELECT ID FROM gruppi_merceologici WHERE CODICE = 'A1'"));
        assertEquals("Bevande", g._edt_descrizione.getText());
    }

    @Test
    public void cancelAndRefusalsSendNothing() {
        gestionegruppi g = open(TWO);
        Start.click(g, "btn_nuovo");
        // A new group with no description brings up "Inserire Descrizione", and the negative
        // answer to the confirmation sends nothing.
        Start.answer("Inserire Descrizione", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_save");
        assertTrue(Start.shown("Inserire Descrizione"));
        g._edt_descrizione.setText("Surgelati");
        Start.answer("Confermi", DialogInterface.BUTTON_NEGATIVE);
        Start.click(g, "btn_save");
        Start.click(g, "btn_annulla");
        // Three is the seeded count, so neither save reached the server; annulla leaves Bevande
        // shown and nuovo visible.
        assertEquals("3", Server.value("SELECT count(*) FROM gruppi_merceologici"));
        assertEquals("Bevande", g._edt_descrizione.getText());
        assertEquals(View.VISIBLE, g._btn_nuovo.getObject().getVisibility());
    }

    @Test
    public void aWriteTheServerRefusesIsReportedAndNotMadeLocally() {
        gestionegruppi g = open(TWO);
        Start.click(g, "btn_modifica");
        // The test expects a 60-character code to be refused by the server.
        g._edt_codice.setText("X".repeat(60));
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_save");
        Start.until(() -> Start.shown("Non posso aggiornare il Gruppo"));
        // The refused update leaves the local code unchanged.
        assertEquals("A1", Start.local("SELECT CODICE FROM gruppi_merceologici WHERE DESCRIZIONE = 'Alimentari'"));
    }

    @Test
    public void aTapAfterARefusedEditLeavesTheFormBeingEdited() {
        gestionegruppi g = open(TWO);
        Start.click(g, "btn_modifica");
        g._edt_codice.setText("X".repeat(60));
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(g, "btn_save");
        Start.until(() -> Start.shown("Non posso aggiornare il Gruppo"));
        // After the refusal the form stays in edit mode, so a tap on item 1 does not load Bevande.
        Start.tap(g._ulv, 1);
        assertEquals("X".repeat(60), g._edt_codice.getText());
        assertEquals("Alimentari", g._edt_descrizione.getText());
    }
}
