package jet.server2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MenuTest {
    @Test
    public void theMenuReadsTheArchivesFromTheServer() {
        Server.company("x", "y", true, false);
        Start.menu();
        assertEquals("0", main._sqlconnection.ExecQuerySingleResult("SELECT count(*) FROM categorie"));
    }
}
