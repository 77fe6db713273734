// Stand-in for the de.joehil JHwifi library: Wi-Fi control over android.net.wifi.WifiManager.
package de.joehil.b4a.jhwifi;

import android.content.Context;
import android.net.wifi.WifiManager;
import anywheresoftware.b4a.BA;

public class JHwifi {
    /** Disconnects the device from the Wi-Fi network it is on. */
    public void _forcedisconnect() {
        ((WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE)).disconnect();
    }
}
