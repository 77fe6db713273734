// Stand-in for the B4A runtime's ServiceHelper: a service module's helper, and StarterHelper (the starter service and start intents).
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class ServiceHelper {
    public int AutomaticForegroundMode;

    public ServiceHelper(Service service) {
    }

    public static void init() {
    }

    public static class StarterHelper {
        private static Context startedFor;

        /** Starts the starter service (when the app has one) before the first activity; the activity goes on at once. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isService) {
            if (startedFor != activity.getApplicationContext()) {
                startedFor = activity.getApplicationContext();
                try {
                    Common.StartService(processBA, Class.forName(BA.packageName + ".starter"));
                } catch (ClassNotFoundException e) {
                    // no starter service in this app
                }
            }
            return true;
        }

        public static boolean startFromServiceCreate(BA processBA, boolean isStarter) {
            return true;
        }

        /** Runs the start handling at once. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            BA.handler.post(r);
        }

        public static void removeWaitForLayout() {
        }

        /** The intent the service was started with (the receiver's intent when it came through the service's receiver). */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper w = new IntentWrapper();
            Intent inner = intent == null ? null : (Intent) intent.getParcelableExtra("b4a_internal_intent");
            w.setObject(inner != null ? inner : intent);
            return w;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            context.startService(intent);
        }
    }
}
