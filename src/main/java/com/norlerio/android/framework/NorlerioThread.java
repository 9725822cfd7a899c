package com.norlerio.android.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * The flag is checked only before the worker and before posting, so release() cannot stop a
 * running worker or an already posted onRunUI.
 */
public abstract class NorlerioThread extends Thread {
    private boolean destroyed;

    private Handler handler;

    public NorlerioThread() {
        destroyed = false;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void run() {
        super.run();

        if (destroyed) {
            return;
        }

        onRunWorker();

        if (destroyed) {
            return;
        }

        handler.post(this::onRunUI);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void release() {
        destroyed = true;
    }

    public abstract void onRunWorker();

    public abstract void onRunUI();
}
