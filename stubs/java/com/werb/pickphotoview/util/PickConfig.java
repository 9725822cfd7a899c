// Stand-in for PickPhotoView: the app only reads the library's log tag from its PickConfig object.
package com.werb.pickphotoview.util;

public final class PickConfig {
    public static final PickConfig INSTANCE = new PickConfig();

    private PickConfig() {
    }

    public String getTAG() {
        return "PickPhotoView";
    }
}
