/*
 * Base activity that implements PermissionCompatCall by storing four nullable hooks and passing
 * activity results, raw permission results, and EasyPermissions granted, denied and rationale
 * events to whichever hooks NorlerioPermission bound. Hooks are replaced together by
 * bindPermissionCompat and nulled by clearPermissionCompat or onDestroy, so at most one request is
 * served at a time.
 */
package com.norlerio.android.framework;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Host side of NorlerioPermission: it holds one set of bound hooks, forwards callbacks to them and
 * drops callbacks while nothing is bound.
 */
class PermissionCompatActivity
        extends AppCompatActivity
        implements PermissionCompatCall {
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (permissionCallbacks != null) {
            permissionCallbacks.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (permissionCallbacks != null) {
            permissionCallbacks.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        if (rationaleCallbacks != null) {
            rationaleCallbacks.onRationaleAccepted(requestCode);
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        if (rationaleCallbacks != null) {
            rationaleCallbacks.onRationaleDenied(requestCode);
        }
    }

    /**
     * All four are written only through the setters below; a new bind overwrites whatever an
     * earlier request left.
     */
    private OnActivityResultListener onActivityResultListener;
    private OnRequestPermissionsResultListener onRequestPermissionsResultListener;
    private EasyPermissions.PermissionCallbacks permissionCallbacks;
    private EasyPermissions.RationaleCallbacks rationaleCallbacks;

    @Override
    public void setOnActivityResultListener(OnActivityResultListener onActivityResultListener) {
        this.onActivityResultListener = onActivityResultListener;
    }

    @Override
    public void setOnRequestPermissionsResultListener(OnRequestPermissionsResultListener onRequestPermissionsResultListener) {
        this.onRequestPermissionsResultListener = onRequestPermissionsResultListener;
    }

    @Override
    public void setPermissionCallbacks(EasyPermissions.PermissionCallbacks permissionCallbacks) {
        this.permissionCallbacks = permissionCallbacks;
    }

    @Override
    public void setRationaleCallbacks(EasyPermissions.RationaleCallbacks rationaleCallbacks) {
        this.rationaleCallbacks = rationaleCallbacks;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so normal activity-result dispatch happens before the hook.
        super.onActivityResult(requestCode, resultCode, data);

        // The hook gets every request code; NorlerioPermission's listener filters for the
        // settings-screen code itself.
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Same ordering as onActivityResult: super first, then the hook.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (onRequestPermissionsResultListener != null) {
            onRequestPermissionsResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds after super, so this activity no longer references a pending NorlerioPermission,
        // which holds the activity through its builder.
        super.onDestroy();
        setOnActivityResultListener(null);
        setOnRequestPermissionsResultListener(null);
        setPermissionCallbacks(null);
        setRationaleCallbacks(null);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
