package com.norlerio.enterprise;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Callback;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.utils.UserHelper;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** The tests' host: the device, the stand-in server with a fresh store, log-in through LoginActivity, looper runs. */
public final class TestHost {
    /** The device's ANDROID_ID: a device always has one, so its id survives log out. */
    public static final String ANDROID_ID = "robolectric0device";

    /** The screens created since the last start; the next start closes them, as a new start of the app has none. */
    private static final List<Activity> SCREENS = new ArrayList<>();

    private TestHost() {
    }

    /** Gives the device its ANDROID_ID and location permission, starts the server from its seed and enrols the device. */
    public static Application start() {
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            if (SCREENS.get(i) instanceof LifecycleOwner) close((LifecycleOwner) SCREENS.get(i));
        }
        SCREENS.clear();
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                SCREENS.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                SCREENS.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (UserHelper.hasLogin()) UserHelper.logout();   // each test starts logged out, as a new install does
        ApiServer.reset();
        ApiServer.enrol(UserHelper.getDeviceId(app));
        return app;
    }

    /**
     * Ends a screen's life, with its fragments', so that what it registered (events, observers) goes, as when the
     * app's process ends; its onDestroy is not run, because MainActivity's ends the process.
     */
    private static void close(LifecycleOwner owner) {
        try {
            if (owner instanceof FragmentActivity) {
                for (Fragment f : ((FragmentActivity) owner).getSupportFragmentManager().getFragments()) close(f);
            }
            if (owner instanceof Fragment) {
                Fragment fragment = (Fragment) owner;
                if (fragment.isAdded()) for (Fragment f : fragment.getChildFragmentManager().getFragments()) close(f);
                LifecycleOwner view = fragment.getViewLifecycleOwnerLiveData().getValue();
                if (view != null) close(view);
            }
            if (owner.getLifecycle() instanceof LifecycleRegistry) {
                ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
            }
        } catch (RuntimeException e) {
            // a screen that can't be closed so stays as it is
        }
    }

    /** Runs the main looper (and gives the app's network threads time) until the condition holds, at most 10 s. */
    public static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            run(50);
        }
    }

    /** Lets background requests answer for a while and runs what they posted to the main looper. */
    public static void run(long millis) {
        try {
            Thread.sleep(millis / 2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs a call and the main looper until its callback comes: the body, or the Throwable of onFailure. */
    public static <T> Object await(Call<T> call) {
        AtomicReference<Object> out = new AtomicReference<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                out.set(response.body());
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                out.set(t);
            }
        });
        runUntil(() -> out.get() != null);
        return out.get();
    }

    public static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen started last (built and set up), or null; older starts are dropped. */
    public static Activity next() {
        Intent last = null;
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        if (last == null) return null;
        try {
            return open(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the view or the nearest ancestor that listens for taps (a list row). */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The first TextView under root whose text holds this text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Runs the looper until the latest toast says this, and checks that it does. */
    public static void says(String toast) {
        runUntil(() -> toast.equals(toast()));
        Assert.assertEquals(toast, toast());
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through LoginActivity with the SMS code that the server sent (it prints it to its log). */
    public static void logIn(String mobile) {
        if (UserHelper.hasLogin()) UserHelper.logout();
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_phone)).setText(mobile);
        login.findViewById(R.id.bn_getcode).performClick();
        runUntil(() -> smsCode(mobile) != null);
        ((TextView) login.findViewById(R.id.et_code)).setText(smsCode(mobile));
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.bn_login).performClick();
        runUntil(UserHelper::hasLogin);
        if (!UserHelper.hasLogin()) throw new AssertionError("log-in failed: " + toast());
    }

    /** The log-in code that the server holds for this mobile (what its log shows). */
    @SuppressWarnings("unchecked")
    public static String smsCode(String key) {
        try {
            Field f = ApiServer.store().getClass().getDeclaredField("smsCodes");
            f.setAccessible(true);
            return ((Map<String, String>) f.get(ApiServer.store())).get(key);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
