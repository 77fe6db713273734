// Stand-in for Google Play services' availability check (GoogleApiAvailability): the services are available when their package is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 = the services are available, 1 = they are missing. */
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            // Unlike Play services, an outdated install gives 0.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    /** The services cannot be installed from here: nothing to do. */
    public void makeGooglePlayServicesAvailable(Context context) {
    }
}
