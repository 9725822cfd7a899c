/*
 * Receives raw permission-request results a host forwards; NorlerioPermission passes them to
 * EasyPermissions.
 */
package com.norlerio.android.framework;

import androidx.annotation.NonNull;

public interface OnRequestPermissionsResultListener {
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults);
}
