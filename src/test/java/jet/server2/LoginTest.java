/*
 * Drives main's login screen against a server that each test fills through Server.company. It
 * checks which credentials open menuprincipale and which message box each refusal brings, what
 * remember me and the demo box keep for the next start, and how the guide's tips behave. The
 * helpers started and refused pair a login with the outcome it must have: an activity started, or
 * a message box and no activity.
 */
package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginTest {
    /**
     * Waits until an activity start is queued, then takes it with getNextStartedActivity, which
     * removes it from the shadow's queue, so a later peek sees only newer starts.
     */
    static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        Start.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in and expects main's message box with that text, answered with its button. */
    static void refused(main m, String user, String password, String message) {
        // The answer is registered before logging in because the message box appears during
        // Start.login and must be answered when it shows; shown turns true only then.
        AtomicBoolean shown = Start.answer(message, DialogInterface.BUTTON_POSITIVE);
        Start.login(m, user, password);
        Start.until(shown::get);
        // No activity may be queued after a refusal; as the refusals share one main and run in a
        // row, one wrongly started activity would fail every later call too.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void goodCredentialsOpenTheMainMenu() {
        // Server.company returns the id of the company it creates, and a successful login must
        // leave exactly that id in main's static _id_azienda.
        long company = Server.company("mario.rossi", "segreta1", true, false);
        Start.login("mario.rossi", "segreta1");
        assertEquals(menuprincipale.class.getName(), started().getComponent().getClassName());
        assertEquals(company, main._id_azienda);
    }

    @Test
    public void tooShortOrWrongCredentialsAreRefusedWithMainsMessages() {
        Server.company("mario.rossi", "segreta1", true, false);
        main m = Start.launch(null);
        // All calls reuse the same main: first four-character values, "mari" and "segr", then a
        // user the server does not know and a wrong password.
        refused(m, "mari", "segreta1", "Inserire il Nome Utente corretto.");
        refused(m, "mario.rossi", "segr", "Inserire la Password corretta.");
        refused(m, "luigi.verdi", "segreta1", "Nome Utente errato");
        refused(m, "mario.rossi", "sbagliata", "Password errata");
        // Registering the same user again with other flags changes the outcome: by the messages
        // they bring, false as the third argument disables the user and true as the fourth
        // disables the company.
        Server.company("mario.rossi", "segreta1", false, false);
        refused(m, "mario.rossi", "segreta1", "Utente non abilitato");
        Server.company("mario.rossi", "segreta1", true, true);
        refused(m, "mario.rossi", "segreta1", "Azienda non abilitata");
    }

    @Test
    public void rememberMeKeepsTheCredentialsForTheNextStart() throws Exception {
        Server.company("mario.rossi", "segreta1", true, false);
        main m = Start.launch(null);
        m._chbricorda.setChecked(true);
        Start.login(m, "mario.rossi", "segreta1");
        // Consumes the started menu so the later launch starts from an empty queue, and waits for
        // the login to complete before key 4 of the settings file is read.
        started();
        assertEquals("mario.rossi", funzioni._readsetupvalue(null, "4", main._dbdirectory, "configorderserver.ini"));
        // A fresh main must refill user, password and company code and keep the box ticked, all
        // from what the first login saved.
        m = Start.launch(null);
        assertEquals("mario.rossi", m._edtuser.getText());
        assertEquals("segreta1", m._edtpassword.getText());
        assertEquals("ACME", m._edtcodazienda.getText());
        assertTrue(m._chbricorda.getChecked());
    }

    @Test
    public void theDemoBoxLogsInOnTheDemoPages() {
        // The user is disabled in the normal company and enabled only in the demo one, so a login
        // that succeeds can only have gone through the demo company.
        Server.company("mario.rossi", "segreta1", false, false);
        long demo = Server.company(Server.DB + "_demo", "mario.rossi", "segreta1", true, false);
        main m = Start.launch(null);
        m._chbdemo.setChecked(true);
        m._chbricorda.setChecked(true);
        // The demo notice is answered as part of the login; told proves it appeared before the
        // menu was started.
        AtomicBoolean told = Start.answer("Versione Dimostrativa !", DialogInterface.BUTTON_POSITIVE);
        Start.login(m, "mario.rossi", "segreta1");
        assertTrue(told.get());
        assertEquals(menuprincipale.class.getName(), started().getComponent().getClassName());
        assertEquals(demo, main._id_azienda);
        assertTrue(main._page_read.contains("/controllers_debug/"));
        // Because remember me was ticked, the demo box comes back ticked at the next start.
        assertTrue(Start.launch(null)._chbdemo.getChecked());
    }

    @Test
    public void theGuideShowsEachTipInTurnAndBackClosesIt() throws Exception {
        main m = Start.launch(null);
        m._btn_guida.getObject().performClick();
        Start.settle();
        String screen = MainTest.texts(m.getWindow().getDecorView());
        assertTrue(screen, screen.contains("Ordinix - Guida all'accesso."));
        assertTrue(screen.contains("Prossimo"));
        // a tap where Accedi is falls on the guide, not on the login under it
        AtomicBoolean login = Start.answer("Inserire il Nome Utente corretto.", DialogInterface.BUTTON_POSITIVE);
        // The touch is sent to the decor view in window coordinates at the centre of Accedi, down
        // then up, so it reaches whatever view lies on top there; the empty-user message box would
        // show only if Accedi received it.
        View accedi = m._btnaccedi.getObject();
        int[] at = new int[2];
        accedi.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            m.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + accedi.getWidth() / 2f, at[1] + accedi.getHeight() / 2f, 0));
        Start.settle();
        assertFalse(login.get());
        next(m);
        assertTrue(MainTest.texts(m.getWindow().getDecorView()).contains("Inserire il nome utente"));
        next(m);
        assertTrue(MainTest.texts(m.getWindow().getDecorView()).contains("Inserire la password"));
        // Back while the tips show hides them and resets main._tipindex to -1 without finishing
        // the activity.
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.settle();
        assertFalse(m._tipshelper._getistipsshowing());
        assertFalse(MainTest.texts(m.getWindow().getDecorView()).contains("Inserire la password"));
        assertFalse(m.isFinishing());
        assertEquals(-1, main._tipindex);
    }

    /** Presses the guide's "Prossimo" button. */
    static void next(main m) {
        // Clicks every touchable Button captioned Prossimo in the window, then settles so the next
        // tip is drawn before the caller reads the screen.
        for (View v : m.getWindow().getDecorView().getTouchables())
            if (v instanceof Button && ((Button) v).getText().toString().equals("Prossimo")) v.performClick();
        Start.settle();
    }
}
