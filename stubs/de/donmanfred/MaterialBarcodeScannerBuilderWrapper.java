// Stand-in for the camera barcode scanner device (de.donmanfred MaterialBarcodeScanner): the builder of a scanner.
package de.donmanfred;

import anywheresoftware.b4a.BA;

public class MaterialBarcodeScannerBuilderWrapper {
    private BA ba;
    private String eventName;

    /** The scanner built will raise eventName_OnResult(code) on this BA. */
    public MaterialBarcodeScannerBuilderWrapper Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        return this;
    }

    /** Camera settings: the stand-in device has no camera, so they change nothing. */
    public MaterialBarcodeScannerBuilderWrapper BleepEnabled(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilderWrapper EnableAutoFocus(boolean enabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilderWrapper withBackfacingCamera() {
        return this;
    }

    /** The prompt shown over the camera picture; there is no picture here. */
    public void setText(String text) {
    }

    public MaterialBarcodeScannerWrapper.MaterialBarcodeScanner build() {
        return new MaterialBarcodeScannerWrapper.MaterialBarcodeScanner(ba, eventName);
    }
}
