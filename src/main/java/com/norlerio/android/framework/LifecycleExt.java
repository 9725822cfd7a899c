/*
 * Lets a permission helper install result listeners on an activity or fragment host and reach its
 * Context.
 */
package com.norlerio.android.framework;

import android.content.Context;

public interface LifecycleExt {

    void setOnActivityResultListener(OnActivityResultListener onActivityResultListener);

    void setOnRequestPermissionsResultListener(OnRequestPermissionsResultListener onRequestPermissionsResultListener);

    Context getContext();
}
