package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PasswordTest {
    /** The login's "Recupera password" opens the recovery screen. */
    static recuperopassword open(main m) {
        Start.click(m, "btnrecupera");
        return Start.next(recuperopassword.class);
    }

    static void recover(recuperopassword r, String user, String email) {
        r._edtnomeutente.setText(user);
        r._edtemail.setText(email);
        Start.click(r, "btnrecupera");
    }

    /** A login tried with a forgotten password, then the recovery: the new password is written to the server, shown, and logs in. */
    @Test
    public void theUserWhoGivesNameAndEmailGetsANewPassword() throws Exception {
        Server.company("mario.rossi", "segreta1", true, false);
        Start.answer("Password errata", DialogInterface.BUTTON_POSITIVE);
        main m = Start.login("mario.rossi", "dimenticata");
        Start.until(() -> Start.shown("Password errata"));

        recuperopassword r = open(m);
        recover(r, "mario.rossi", "Mario@Example.com");
        Start.until(() -> r._lblpassword.getText().startsWith("Nuova password : "));
        Start.print(Start.shot(r, "recuperopassword"));
        String password = r._lblpassword.getText().substring("Nuova password : ".length());
        assertTrue(password.matches("[a-zA-Z0-9]{8}"));
        assertEquals(password, Server.value("SELECT PASSWORD FROM utenti WHERE USERNAME = 'mario.rossi'"));

        Start.login("mario.rossi", password);
        Start.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(menuprincipale.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Before any login the server's page addresses are main's hidden strings, so the read cannot be sent; once Accedi has
     * been pressed they are set, and what does not match is refused: fields left short, a user name and e-mail that are not
     * on file together, an e-mail on file whose domain the check does not accept.
     */
    @Test
    public void theRecoveryRefusesWhatDoesNotMatch() {
        Server.company("mario.rossi", "segreta1", true, false);
        Server.exec("UPDATE utenti SET EMAIL = 'mario@posta'");
        main m = Start.launch(null);
        Start.answer("Errore di comunicazione con il server.", DialogInterface.BUTTON_POSITIVE);
        recover(open(m), "mario.rossi", "mario@posta");
        Start.until(() -> Start.shown("Errore di comunicazione con il server."));

        Start.answer("Inserire il Nome Utente corretto.", DialogInterface.BUTTON_POSITIVE);
        Start.click(m, "btnaccedi");
        assertTrue(Start.shown("Inserire il Nome Utente corretto."));
        recuperopassword r = open(m);
        Start.answer("Inserire Nome Utente e eMail.", DialogInterface.BUTTON_POSITIVE);
        recover(r, "mario.rossi", "mario.posta");
        assertTrue(Start.shown("Inserire Nome Utente e eMail."));
        Start.answer("Nome Utente o eMail non corretti.", DialogInterface.BUTTON_POSITIVE);
        recover(r, "mario.rossi", "altro@example.com");
        Start.until(() -> Start.shown("Nome Utente o eMail non corretti."));
        Start.answer("eMail non valida.", DialogInterface.BUTTON_POSITIVE);
        recover(r, "mario.rossi", "mario@posta");
        Start.until(() -> Start.shown("eMail non valida."));
        // an e-mail on file that ends with its "@": the check answers, with no domain
        Server.exec("UPDATE utenti SET EMAIL = 'mario@'");
        java.util.concurrent.atomic.AtomicBoolean told = Start.answer("eMail non valida.", DialogInterface.BUTTON_POSITIVE);
        recover(r, "mario.rossi", "mario@");
        Start.until(told::get);
        assertEquals("segreta1", Server.value("SELECT PASSWORD FROM utenti"));
        assertEquals("", r._lblpassword.getText());
    }
}
