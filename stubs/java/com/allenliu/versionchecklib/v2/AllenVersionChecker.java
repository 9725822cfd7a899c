// Stand-in for versionchecklib: the entry point that starts an update mission from the app's version data.
package com.allenliu.versionchecklib.v2;

import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission for a version whose data the app already has (no request is made here). */
    public DownloadBuilder downloadOnly(Context context, UIData uiData) {
        return new DownloadBuilder(uiData);
    }
}
