package jet.server2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LoginTest {
    @Test
    public void goodCredentialsOpenTheMainMenu() {
        long company = Server.company("mario.rossi", "segreta1", true, false);
        Start.login("mario.rossi", "segreta1");
        Application app = RuntimeEnvironment.getApplication();
        Start.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(menuprincipale.class.getName(), next.getComponent().getClassName());
        assertEquals(company, main._id_azienda);
    }
}
