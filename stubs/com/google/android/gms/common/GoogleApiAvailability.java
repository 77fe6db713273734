// Stand-in for Google Play services' availability check (GoogleApiAvailability): the services count as available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** 0 = the services are available. */
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** Nothing to do: the services are available. */
    public void makeGooglePlayServicesAvailable(Context context) {
    }
}
