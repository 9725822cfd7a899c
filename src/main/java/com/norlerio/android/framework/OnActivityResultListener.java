/*
 * Receives every activity result a permission host forwards, unfiltered.
 */
package com.norlerio.android.framework;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
