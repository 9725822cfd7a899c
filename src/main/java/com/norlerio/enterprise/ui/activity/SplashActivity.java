/*
 * Runs the launch screen: it asks for location permission at most until the user refuses once,
 * then requests splash settings from the server, shows the first splash picture and runs a
 * skippable countdown before opening MainActivity. onCreate leads into initData along either
 * permission path; initData registers observers on netData and sends the request. A result from
 * that request starts initCountDownTimer, whose onFinish passes the launch intent on to
 * MainActivity and closes this screen. The public static isValid flag is true from onCreate until
 * onDestroy.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.AppConfig;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.push.PushUtil;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.SplashResponse;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.UserHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/*
 * 启动页面
 */

public class SplashActivity extends FullScreenActivity {

    /**
     * Each value is read inside onRequestCreate, so the request carries whatever location and user
     * id the helpers hold when it is built; equipment_brand joins brand and model with no
     * separator.
     */
    private NetData<SplashResponse> netData = new NetData<SplashResponse>() {
        @Override
        protected Call<ResponseBase<SplashResponse>> onRequestCreate() {
            final String longitude = LocationHelper.getLongitude(); //定位经度
            final String latitude = LocationHelper.getLatitude(); //定位纬度
            final String from = "1";//数据来源（必传参数; 1、APP 2、PC ）
            final String equipment_brand = Build.BRAND + Build.MODEL; //手机品牌 + 型号
            final String user_id = UserHelper.getUserId();//用户id(未登录不传递)

            return API.create(Init.class).splash(longitude, latitude, from, equipment_brand, user_id);
        }
    };

    /**
     * Milliseconds: the progress bar's maximum, and, less 100, the countdown length (4900 ms), so
     * the bar ends just short of full.
     */
    private static final int MAX_PROGRESS = 5000;

    /**
     * Stored through getPreferences, so the flag belongs to this activity's own preferences file.
     */
    private static final String PROP_hasRefusedLocation = "hasRefusedLocation";
    public static final String KEY_START_BY_NOTIFY = "startByNotify";

    /**
     * Gives false when the extra is absent, as for a normal launcher start.
     */
    public static boolean isStartFromNotify(Intent intent) {
        return intent.getBooleanExtra(KEY_START_BY_NOTIFY, false);
    }

    /**
     * NEW_TASK lets a non-activity context start this screen; with CLEAR_TOP, an existing instance
     * in the task can receive the intent through onNewIntent.
     */
    public static void startByNotify(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class).putExtra(KEY_START_BY_NOTIFY, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    private CircularProgressBar v_progressBar;
    private AppCompatTextView tv_tip;

    private AppCompatImageView v_img;

    private CountDownTimer countDownTimer;
    private ConstraintLayout v_container;

    /**
     * Volatile so a read from another thread sees the latest value; it is set even when onCreate
     * finishes early, and onDestroy clears it.
     */
    public static volatile boolean isValid = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the later getIntent calls in onFinish see the notification
        // extras of the newest launch.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isValid  = true;
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        //已有任务被带到前台时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            // Returning before initView means no layout, request or timer exists for this
            // instance.
            return;
        }


        initView();

        //给定位权限
        final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        // After one refusal the prompt is never shown again. The refusal callback stores the
        // flag and then runs initData, as the grant callback does.
        if (preferences.getBoolean(PROP_hasRefusedLocation, false)) {
            initData();
        } else {
            LocationHelper.requestLocation(this, this::initData
                    , () -> {
                        preferences.edit().putBoolean(PROP_hasRefusedLocation, true).apply();
                        initData();
                    });
        }

        PushUtil.parseLaunchIntent(getIntent());

        finishOtherActivity();
    }

    private void initView() {
        setContentView(R.layout.activity_splash);
        v_img = findViewById(R.id.v_img);
        tv_tip = findViewById(R.id.tv_tip);
        v_progressBar = findViewById(R.id.v_progress);
        v_container = findViewById(com.norlerio.shanrongzhilian.R.id.v_container);

        fixStatusBar();
    }

    private void fixStatusBar() {
        final ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(v_container);
        // Top margin equals status bar height plus 16 dp in pixels, keeping the skip button below
        // the status bar in the full-screen layout.
        constraintSet.setMargin(R.id.v_progress, ConstraintSet.TOP, ImmersionBar.getStatusBarHeight(this) + DensityUtil.dip2px(this, 16f));
        constraintSet.applyTo(v_container);
    }

    private void initData() {
        // A null result is ignored; otherwise the response is stored globally and the two footer
        // menu values are published before any image work, so they are set even when no splash
        // picture exists.
        netData.observe(this, v -> {
            if (v == null) {
                return;
            }
            API.splashResponse = v;
            AppConfig.home_footer_menu_two.postValue(v.getFooter_menu_two());
            AppConfig.home_footer_menu_four.postValue(v.getFooter_menu_four());

            // No pictures means the layout's default image stays; otherwise only the first is
            // loaded.
            if (v.getPic_splash().size() == 0) {
                return;
            }
            Glide.with(this)
                    .load(v.getPic_splash().get(0).getPic())
                    .apply(RequestOptions.centerCropTransform())
                    .into(v_img);
        });
        // The countdown starts from this second observer, not the one above, so the null and
        // empty-picture returns there do not stop it.
        netData.observeAny(this, v -> {
            initCountDownTimer();
        });

        // Hidden until a result arrives and initCountDownTimer shows them.
        setProgressVisibility(View.INVISIBLE);

        // Skip: cancel stops further ticks, then onFinish is called by hand to open MainActivity
        // at once; before a result arrives the timer is null and a tap does nothing.
        v_progressBar.setOnClickListener(new NoDoubleClickListener(v -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        }));

        v_progressBar.setProgressMax((float) MAX_PROGRESS);
        v_progressBar.setProgress(0);

        netData.request();
    }

    private void initCountDownTimer() {
        setProgressVisibility(View.VISIBLE);

        // Later calls only show the views again; a second timer is never created.
        if (countDownTimer != null) {
            return;
        }
        // Tick interval 400/25 = 16 ms, so the ring redraws about every 16 ms across 4900 ms.
        countDownTimer = new CountDownTimer(MAX_PROGRESS - 100, 400 / 25) {
            // Last shown second, so the label text changes only when the whole-second value
            // changes.
            volatile int seconds = -1;

            @Override
            public void onTick(long millisUntilFinished) {

                v_progressBar.setProgress((float) (MAX_PROGRESS - millisUntilFinished));

                // Example: 4880 ms left gives 4 + 1 = 5, shown as "5秒"; 999 ms gives 0 + 1 = 1, so
                // the label counts 5 down to 1.
                final int i = (int) (millisUntilFinished / 1000) + 1;
                if (i == seconds) return;
                seconds = i;
                runOnUiThread(() -> tv_tip.setText(String.format("%d秒\n跳过", seconds)));
            }

            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    MainActivity.startThisActivity(SplashActivity.this, isStartFromNotify(getIntent()), getIntent());
                    finish();
                });
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without cancel, a running timer could still reach onFinish and start MainActivity after
        // this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isValid = false;
    }

    private void setProgressVisibility(int visible) {
        tv_tip.setVisibility(visible);
        v_progressBar.setVisibility(visible);
    }

    @Override
    public void onBackPressed() {
        // The observer is added before super.onBackPressed finishes the activity, so reaching
        // ON_DESTROY ends the whole process.
        getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                //界面销毁后直接结束进程
                System.exit(0);
            }
        });
        super.onBackPressed();

    }
}
