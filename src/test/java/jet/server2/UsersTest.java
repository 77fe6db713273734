/*
 * Drives the user screen (gestioneutentinew) from the setup menu and checks utenti and
 * utenti_aziende on the server and utenti in the local database. open() runs USERS on top of the
 * logged-in company and waits until the list holds a user. Saves and deletes finish off the main
 * looper, so each is followed by a Start.until on a server row, a local row or the list size.
 * Dialogs are answered by Start.answer, armed before the click that shows them; a delete's
 * confirmation names the user's surname, which several tests match.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The company's users (gestioneutentinew), opened from the setup menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class UsersTest {
    /** mario.rossi (id 1) and anna.verdi (id 2) in the logged-in company 1; carlo.neri (id 3) in company 2. */
    static final String[] USERS = {
            "UPDATE utenti SET COGNOME = 'Rossi', NOME = 'Mario', SESSO = 'M', ATTIVATO = 1 WHERE ID = 1",
            "INSERT INTO utenti (USERNAME, PASSWORD, COGNOME, NOME, EMAIL, SESSO, ATTIVATO) VALUES ('anna.verdi', 'segreta2', 'Verdi', 'Anna', 'anna@example.com', 'F', 1)",
            "INSERT INTO utenti_aziende (ID_UTENTE, ID_AZIENDA, ABILITATO) VALUES (2, 1, 1)",
            "INSERT INTO utenti (USERNAME, PASSWORD, COGNOME, NOME, SESSO, ATTIVATO) VALUES ('carlo.neri', 'segreta3', 'Neri', 'Carlo', 'M', 1)",
            "INSERT INTO utenti_aziende (ID_UTENTE, ID_AZIENDA, ABILITATO) VALUES (3, 2, 1)"};

    static gestioneutentinew open() {
        Start.menu(USERS);
        gestioneutentinew u = Start.setupMenu(gestioneutentinew.class, "btn_utenti");
        // The logged-in user is one of company 1's rows, so there is always a row to wait for, and
        // no empty-archive case is checked.
        Start.until(() -> gestioneutentinew.mostCurrent._ulv.NumberOfItems() > 0);
        return u;
    }

    /**
     * Only company 1's two users are listed and stored locally, and carlo.neri of company 2 is
     * left out. The form opens on mario.rossi; tapping row 1 loads anna.verdi, whose SESSO F
     * leaves _swuomodonna unchecked and whose ABILITATO 1 checks _swabilitato.
     */
    @Test
    public void theCompanysUsersAreListedAndTheOneTappedIsShown() throws Exception {
        gestioneutentinew u = open();
        assertEquals(2, u._ulv.NumberOfItems());
        assertEquals("2", Start.local("SELECT count(*) FROM utenti"));
        assertEquals("mario.rossi", u._edtnomeutente.getText());
        Start.tap(u._ulv, 1);
        assertEquals("Verdi", u._edtcognome.getText());
        assertEquals("anna@example.com", u._edtemail.getText());
        assertFalse(u._swuomodonna.getChecked());
        assertTrue(u._swabilitato.getChecked());
        Start.print(Start.shot(u, "users"));
    }

    /**
     * A save writes the user to utenti and adds a link to company 1 with ABILITATO 1. The new ID
     * is read from the server and used to find the same user in the local table.
     */
    @Test
    public void aNewUserIsCheckedInsertedAndLinkedToTheCompany() {
        gestioneutentinew u = open();
        Start.click(u, "btn_nuovo");
        u._edtnomeutente.setText("luca.bianchi");
        u._edtpassword.setText("segreta4");
        u._edtcognome.setText("Bianchi");
        u._edtnome.setText("Luca");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_save");
        Start.until(() -> u._ulv.NumberOfItems() == 3);
        String id = Server.value("SELECT ID FROM utenti WHERE USERNAME = 'luca.bianchi'");
        assertEquals("Bianchi", Server.value("SELECT COGNOME FROM utenti WHERE ID = ?", id));
        assertEquals("1", Server.value("SELECT ABILITATO FROM utenti_aziende WHERE ID_UTENTE = ? AND ID_AZIENDA = 1", id));
        assertEquals("Luca", Start.local("SELECT NOME FROM utenti WHERE ID = " + id));
    }

    /**
     * The name ugo is refused before any confirmation. carlo.neri exists only in company 2 yet is
     * still refused after the confirmation, so the check covers users of every company, and utenti
     * keeps its 3 rows.
     */
    @Test
    public void aShortOrTakenUserNameIsRefused() {
        gestioneutentinew u = open();
        Start.click(u, "btn_nuovo");
        u._edtnomeutente.setText("ugo");
        Start.answer("Nome Utente insufficiente", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_save");
        assertTrue(Start.shown("Nome Utente insufficiente"));
        u._edtnomeutente.setText("carlo.neri");
        u._edtpassword.setText("segreta4");
        u._edtcognome.setText("Neri bis");
        // Two answers are armed together: the confirmation first, then the report that the name is
        // taken.
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.answer("Utente già presente", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_save");
        Start.until(() -> Start.shown("Utente già presente"));
        assertEquals("3", Server.value("SELECT count(*) FROM utenti"));
    }

    /**
     * Unticking the switch sets ABILITATO to 0 in the link to company 1 and ATTIVATO to 0 in
     * utenti. The test waits on the link, then checks the new surname, while user 1 keeps Rossi.
     */
    @Test
    public void anEditChangesTheUserShownAndItsEnablementInTheCompany() {
        gestioneutentinew u = open();
        Start.tap(u._ulv, 1);
        Start.click(u, "btn_modifica");
        u._edtcognome.setText("Verdini");
        u._swabilitato.setChecked(false);
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_save");
        Start.until(() -> "0".equals(Server.value("SELECT ABILITATO FROM utenti_aziende WHERE ID_UTENTE = 2 AND ID_AZIENDA = 1")));
        assertEquals("Verdini", Server.value("SELECT COGNOME FROM utenti WHERE ID = 2"));
        assertEquals("0", Server.value("SELECT ATTIVATO FROM utenti WHERE ID = 2"));
        assertEquals("Rossi", Server.value("SELECT COGNOME FROM utenti WHERE ID = 1"));
        assertEquals("Verdini", Start.local("SELECT COGNOME FROM utenti WHERE ID = 2"));
    }

    /**
     * After the refused update the form stays in edit mode: tapping row 1, which would load Verdi,
     * leaves Rossi and the typed value in place.
     */
    @Test
    public void aTapAfterARefusedEditLeavesTheFormBeingEdited() {
        gestioneutentinew u = open();
        Start.click(u, "btn_modifica");
        u._edtpv.setText("Reggio Calabria");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_save");
        Start.until(() -> Start.shown("Non posso aggiornare"));
        Start.tap(u._ulv, 1);
        assertEquals("Rossi", u._edtcognome.getText());
        assertEquals("Reggio Calabria", u._edtpv.getText());
    }

    /**
     * The delete removes both anna.verdi's link and her utenti row. The form moves to mario.rossi,
     * whose link to company 1 is kept.
     */
    @Test
    public void aDeleteRemovesTheUserShownAndItsLinkToTheCompany() {
        gestioneutentinew u = open();
        Start.tap(u._ulv, 1);
        Start.answer("Verdi", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_cancella");
        Start.until(() -> Server.value("SELECT ID FROM utenti_aziende WHERE ID_UTENTE = 2") == null);
        assertNull(Server.value("SELECT ID FROM utenti WHERE ID = 2"));
        assertEquals(1, u._ulv.NumberOfItems());
        assertEquals("1", Start.local("SELECT count(*) FROM utenti"));
        assertEquals("mario.rossi", u._edtnomeutente.getText());
        assertEquals("1", Server.value("SELECT ID_AZIENDA FROM utenti_aziende WHERE ID_UTENTE = 1"));
    }

    /**
     * A cancelled new user brings the form back to Verdi, not the mario.rossi it opened on, so the
     * first delete removes anna.verdi. The second delete removes mario.rossi, and a third with no
     * user left sends nothing, leaving carlo.neri as the only row in utenti.
     */
    @Test
    public void deletesAfterACancelledNewUserRemoveTheUserShownUntilNoneIsLeft() {
        gestioneutentinew u = open();
        Start.click(u, "btn_nuovo");
        Start.click(u, "btn_annulla");
        assertEquals("Verdi", u._edtcognome.getText());
        Start.answer("Cancellare", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_cancella");
        assertTrue(Start.shown("Verdi"));
        Start.until(() -> Server.value("SELECT ID FROM utenti_aziende WHERE ID_UTENTE = 2") == null);
        assertEquals("Rossi", Server.value("SELECT COGNOME FROM utenti WHERE ID = 1"));
        Start.answer("Rossi", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_cancella");
        Start.until(() -> Server.value("SELECT ID FROM utenti_aziende WHERE ID_UTENTE = 1") == null);
        Start.click(u, "btn_cancella");
        assertEquals("1", Server.value("SELECT count(*) FROM utenti"));
    }

    /**
     * After a rename the confirmation names the new surname; the renamed user 1 is removed, while
     * user 2 keeps Verdi.
     */
    @Test
    public void aDeleteAfterARenameThatMovesTheUserNamesAndRemovesIt() {
        gestioneutentinew u = open();
        Start.click(u, "btn_modifica");
        u._edtcognome.setText("Zanetti");
        Start.answer("Confermi", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_save");
        // The wait is on the local copy, so the rename has reached it before the delete starts.
        Start.until(() -> "Zanetti".equals(Start.local("SELECT COGNOME FROM utenti WHERE ID = 1")));
        Start.answer("Cancellare", DialogInterface.BUTTON_POSITIVE);
        Start.click(u, "btn_cancella");
        assertTrue(Start.shown("Zanetti"));
        Start.until(() -> Server.value("SELECT ID FROM utenti WHERE ID = 1") == null);
        assertEquals("Verdi", Server.value("SELECT COGNOME FROM utenti WHERE ID = 2"));
    }
}
