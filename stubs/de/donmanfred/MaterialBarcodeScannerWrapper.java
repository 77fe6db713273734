// Stand-in for the camera barcode scanner device (de.donmanfred MaterialBarcodeScanner): a scan reads lensHolds.
package de.donmanfred;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class MaterialBarcodeScannerWrapper extends AbsObjectWrapper<MaterialBarcodeScannerWrapper.MaterialBarcodeScanner> {
    /** The barcode in front of the lens, e.g. "8001234567890"; null = nothing to read. */
    public static volatile String lensHolds;

    public static class MaterialBarcodeScanner {
        final BA ba;
        final String eventName;

        MaterialBarcodeScanner(BA ba, String eventName) {
            this.ba = ba;
            this.eventName = eventName;
        }
    }

    /** Raises eventName_OnResult(code) on the builder's BA when a code is in front of the lens; else nothing. */
    public void startScan(BA ba) {
        String code = lensHolds;
        if (code != null) getObject().ba.raiseEventFromUI(getObject(), getObject().eventName + "_onresult", code);
    }
}
