/*
 * Base fragment that stores four nullable hooks and forwards fragment activity results, raw
 * permission results, and EasyPermissions granted, denied and rationale events to them.
 * NorlerioPermission binds and clears the hooks through PermissionCompatCall's static helpers;
 * onDestroy nulls them so a destroyed fragment no longer references a pending request.
 */
package com.norlerio.android.framework;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment twin of PermissionCompatActivity, bound only when the fragment's context is not a
 * NorlerioActivity; otherwise the activity is bound instead.
 */
abstract class PermissionCompatFragment
        extends Fragment
        implements PermissionCompatCall {
    /**
     * Restates Fragment.getContext to satisfy LifecycleExt; it returns null while the fragment is
     * not attached to a host.
     */
    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Null unless this fragment was chosen as host, that is, when its context at Builder time
        // was not a NorlerioActivity.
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
     * Written only through the setters below, each call replacing the previous hook.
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
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super first, then the hook, which sees every request code and filters for itself.
        super.onActivityResult(requestCode, resultCode, data);

        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reaches the hook only when the framework dispatches the result to this fragment, such as
        // after EasyPermissions.requestPermissions was given the fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (onRequestPermissionsResultListener != null) {
            onRequestPermissionsResultListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        // super runs first; the hooks are then nulled, so results arriving after destruction go
        // nowhere.
        super.onDestroy();
        setOnActivityResultListener(null);
        setOnRequestPermissionsResultListener(null);
        setPermissionCallbacks(null);
        setRationaleCallbacks(null);
    }
}
