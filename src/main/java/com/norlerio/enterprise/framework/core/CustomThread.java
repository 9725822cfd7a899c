/*
 * Thread that runs onRunWorker in the background and then posts onRunUI to the main looper; once
 * release sets the destroyed flag, the remaining steps are skipped.
 */
package com.norlerio.enterprise.framework.core;

import android.os.Handler;
import android.os.Looper;

public abstract class CustomThread extends Thread {
    private Handler handler;
    private volatile boolean destroyed = false;

    public CustomThread() {
        super();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void run() {
        super.run();
        if(destroyed) return;
        onRunWorker();
        if(destroyed) return;
        this.handler.post(() -> {
            if(destroyed) return;
            onRunUI();
        });
    }

    public abstract void onRunWorker();

    public abstract void onRunUI();

    public boolean isDestroyed() {
        return destroyed;
    }

    public void release() {
        destroyed = true;
    }
}
