/*
 * Contract a permission host fulfils, plus static helpers that attach or detach all four hooks of
 * one NorlerioPermission together.
 */
package com.norlerio.android.framework;

import pub.devrel.easypermissions.EasyPermissions;

interface PermissionCompatCall extends EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks,
        LifecycleExt {

    void setPermissionCallbacks(EasyPermissions.PermissionCallbacks permissionCallbacks);

    void setRationaleCallbacks(EasyPermissions.RationaleCallbacks rationaleCallbacks);

    /**
     * Overwrites all four hooks at once, so the host then serves only this request.
     */
    static void bindPermissionCompat(PermissionCompatCall call, NorlerioPermission norlerioPermission) {
        call.setPermissionCallbacks(norlerioPermission.getPermissionCallbacks());
        call.setRationaleCallbacks(norlerioPermission.getRationaleCallbacks());

        call.setOnActivityResultListener(norlerioPermission.getOnActivityResultListener());
        call.setOnRequestPermissionsResultListener(norlerioPermission.getOnRequestPermissionsResultListener());
    }

    /**
     * Nulls all four, which makes the host drop every later event until the next bind.
     */
    static void clearPermissionCompat(PermissionCompatCall call) {
        call.setPermissionCallbacks(null);
        call.setRationaleCallbacks(null);

        call.setOnActivityResultListener(null);
        call.setOnRequestPermissionsResultListener(null);
    }
}
