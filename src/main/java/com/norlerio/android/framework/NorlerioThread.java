package com.norlerio.android.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * The flag is checked before the worker, before posting and before onRunUI runs, so release()
 * cannot stop a running worker, but an onRunUI that has not run yet is skipped.
 */
public abstract class NorlerioThread extends Thread {
    private volatile boolean destroyed;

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

        handler.post(() -> {
            if (destroyed) {
                return;
            }
            onRunUI();
        });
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
