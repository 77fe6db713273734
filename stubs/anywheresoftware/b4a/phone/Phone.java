// Stand-in for the B4A Phone library: the vibrator holder and the wake lock (PowerManager).
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.PowerManager;
import anywheresoftware.b4a.BA;

public class Phone {
    /** Only created by the callers; nothing makes it vibrate. */
    public static class PhoneVibrate {
    }

    public static class PhoneWakeState {
        private PowerManager.WakeLock partialLock;

        /** Keeps the CPU running (the screen may turn off) until ReleasePartialLock. */
        public void PartialLock(BA ba) {
            if (partialLock == null) {
                PowerManager pm = (PowerManager) ba.context.getSystemService(Context.POWER_SERVICE);
                partialLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "b4a:partial");
            }
            if (!partialLock.isHeld()) partialLock.acquire();
        }

        public void ReleasePartialLock() {
            if (partialLock != null && partialLock.isHeld()) partialLock.release();
        }
    }
}
