package com.norlerio.enterprise.framework.core.eventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus over otto. Events are delivered on the main thread, whatever thread posts
 * them.
 */
public final class EventBus {

    private static final Bus bus = new Bus(ThreadEnforcer.ANY);
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    /**
     * Registers the subscriber until the owner reaches ON_DESTROY.
     */
    public static void register(LifecycleOwner owner, Subscribe subscribe) {
        bus.register(subscribe);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    bus.unregister(subscribe);
                }
            }
        });
    }

    /**
     * Registers the subscriber for the life of the process.
     */
    public static void register(Subscribe subscribe) {
        bus.register(subscribe);
    }

    public static void post(Event event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            uiHandler.post(() -> bus.post(event));
        }
    }
}
