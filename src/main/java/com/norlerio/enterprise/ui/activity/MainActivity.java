/*
 * Hosts the main fragment as the root screen: each new instance finishes the previous one, runs
 * pending push intents, checks the app version and on first run leads the user to notification
 * settings. Static one-shot listeners let other code run something when this screen is next
 * created or resumed. Scan results come back through onActivityResult, and a code with the
 * expected prefix is stored in content and sent with the user id and location through
 * clockInProxy, whose success opens the sign-in result screen. When the current instance finishes,
 * the process exits.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.VersionHelper;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.SweepCodeData;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.NotificationUtil;
import com.norlerio.enterprise.utils.UserHelper;
import com.norlerio.lores.fragment.MainFragment;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class MainActivity extends FullScreenActivity {

    /**
     * 用于不同线程间的MainActivity判断是否在前台
     */
    public static volatile boolean isValid = false;
    /**
     * Scanned text with its two-character prefix removed; set just before clockInProxy.request so
     * the call it builds reads this value.
     */
    private String content;

    public interface OnMainActivityCreatedOnceListener {
        void onCreated();
    }

    /**
     * Latest created instance; a newer onCreate finishes the one stored here, and onDestroy uses
     * it to tell a replaced screen from the current one.
     */
    private static volatile MainActivity mainActivityInstance;

    /**
     * Static so it can be set before any instance exists; onCreate calls it once and then clears
     * it, so it never fires twice.
     */
    private static OnMainActivityCreatedOnceListener onMainActivityCreatedOnceListener;

    public static void setOnMainActivityCreatedOnceListener(OnMainActivityCreatedOnceListener onMainActivityCreatedOnceListener) {
        MainActivity.onMainActivityCreatedOnceListener = onMainActivityCreatedOnceListener;
    }

    public interface OnMainActivityResumedOnceListener {
        void onResumed();
    }

    /**
     * Same one-shot rule as the created listener, but fired and cleared from onResume.
     */
    private static OnMainActivityResumedOnceListener onMainActivityResumedOnceListener;

    public static void setOnMainActivityResumedOnceListener(OnMainActivityResumedOnceListener onMainActivityResumedOnceListener) {
        MainActivity.onMainActivityResumedOnceListener = onMainActivityResumedOnceListener;
    }

    /**
     * Starts the screen through a one-element activity array carrying only the notify flag as
     * extra.
     */
    public static void startThisActivity(Context context, boolean isStartByNotify) {
        context.startActivities(new Intent[]{
                new Intent(context, MainActivity.class)
                        .putExtra("startByNotify", isStartByNotify)
        });
    }

    /**
     * Extras of the given intent are copied first and startByNotify is put after, so it overrides
     * any value of that key in the copied extras.
     */
    public static void startThisActivity(Context context, boolean isStartByNotify, Intent intent) {
        context.startActivity(new Intent(context, MainActivity.class)
                .putExtras(intent).putExtra("startByNotify", isStartByNotify));
    }

    private NetData<SweepCodeData> clockInProxy = new NetData<SweepCodeData>() {
        @Override
        protected Call<ResponseBase<SweepCodeData>> onRequestCreate() {
            return API.create(User.class)
                    .sweepCode(UserHelper.getUserId(), content,
                            LocationHelper.getLongitude(), LocationHelper.getLatitude());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so it is already true while the base class and
        // fragments set up.
        isValid = true;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        initData();
        initCheckVersion();

        finishOtherActivity();

        if (null != onMainActivityCreatedOnceListener) {
            onMainActivityCreatedOnceListener.onCreated();
            onMainActivityCreatedOnceListener = null;
        }

        if (mainActivityInstance != null) mainActivityInstance.finish();
        mainActivityInstance = this;

        // Push data in the launching intent is handled once the fragment transaction and version
        // check have been started.
        PushIntentHelper.execIntent(this, getIntent());

        // 首次开启应用引导去开启通知
        SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install counts as a first run; commit writes
        // synchronously, so the flag is stored before the settings screen opens.
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        SharedPreferences.Editor editor = preferences.edit();
        if (isFirstRun) {
            editor.putBoolean("isFirstRun", false);
            editor.commit();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                NotificationUtil.OpenNotificationSetting(this, () -> Toast.makeText(this, "已开启通知权限", Toast.LENGTH_SHORT).show());
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent);

        PushIntentHelper.execIntent(this, intent);

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (null != onMainActivityResumedOnceListener) {
            onMainActivityResumedOnceListener.onResumed();
            onMainActivityResumedOnceListener = null;
        }

        // IM login is repeated on each resume while the user is signed in but IM is not.
        if (UserHelper.hasLogin() && !IMHelper.hasLogin())
            IMHelper.login(getContext(), UserHelper.getUserId(), UserHelper.getTimUserSig());
    }


    private void initData() {
        // Successful clock-in data opens the sign-in success screen with its model, project, title
        // and context fields.
        clockInProxy.observe(this, data -> {
            SignInSuccessfullyActivity.startThis(this, data.getModel_id(), data.getProject_id(), data.getTitle(), data.getContext());
        });
        getSupportFragmentManager().beginTransaction()
                .replace(com.norlerio.shanrongzhilian.R.id.v_container, new MainFragment()).commit();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A main screen that a newer one replaced leaves the state and the process to the newer one.
        if (mainActivityInstance != this) return;
        isValid = false;
        // Finishing the current main screen ends the whole process; a rotation only recreates it.
        // isValid is cleared first.
        if (isFinishing()) System.exit(0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, which fall
        // through to super; a null content means the scan gave no text, and the result is dropped.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                return;
            } else {
                // Only text starting with PX is sent, so PX1234 becomes content 1234; any other
                // text shows a toast instead.
                if (result.getContents().startsWith("PX")) {
                    content = result.getContents().substring(2, result.getContents().length());
                    clockInProxy.request();
                } else {
                    CustomToast.showShort("请扫描正确的二维码");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void initCheckVersion() {
        VersionHelper.check(this, false);
    }
}
