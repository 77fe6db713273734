package jet.server2;

import android.app.Application;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The tests' application: at each test's end it lets the http jobs still on their way end before Robolectric clears the
 * main looper, so that what they post never runs in the next test's setup.
 */
public class TestApp extends Application implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        // Waits up to 15 s. Whatever a job still posts after that is cleared by Robolectric, not
        // run in the next test.
        Start.awaitJobs();
    }
}
