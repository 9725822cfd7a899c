/*
 * Runs a phone-and-code sign-in screen: the user types a phone number, requests a verification
 * code, enters it and submits, and on success the returned user data is stored and the screen
 * closes. Two NetData objects carry the code request and the login request. Each builds its call
 * from the current field text and reports through the success and error observers set up in
 * initData. The phone watcher, the counting flag and the countdown timer share control of the code
 * button, while the code watcher enables the login button.
 */
package com.norlerio.enterprise.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.im.IMHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.UserEntity;
import com.norlerio.enterprise.net.obj.VerificationCode;
import com.norlerio.enterprise.ui.view.GradientTextView;
import com.norlerio.enterprise.utils.UmengPushUtil;
import com.norlerio.enterprise.utils.UserHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class LoginActivity extends FullScreenActivity {


    private CheckBox checkbox;

    private Button bn_login;
    private NetData<VerificationCode> verificationNetData;
    /**
     * Last phone digits kept after stripping and cutting to 11 characters; the phone watcher
     * compares against it to skip repeat passes, and the code watcher checks it before enabling
     * login.
     */
    private String src;
    private EditText tv_code;
    private EditText tv_phone;
    private GradientTextView bn_code;
    private NetData<UserEntity> loginNetData;
    /**
     * True from a successful code request until the countdown finishes; while set, the phone
     * watcher keeps the code button disabled even for a valid number.
     */
    private boolean counting;


    /**
     * A context that is the Application has no task of its own to join, so NEW_TASK is added in
     * that case; an activity context starts the screen in its current task.
     */
    public static void startThis(Context context) {
        if (context instanceof Application) {
            context
                    .startActivity(new Intent(context, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();
        initData();
    }


    private void initData() {
        verificationNetData = new NetData<VerificationCode>() {
            @Override
            protected Call<ResponseBase<VerificationCode>> onRequestCreate() {
                // Phone text is read when the call is built, not when initData runs, so the
                // request uses whatever the field holds at that moment, with trimAll applied.
                return API.create(User.class)
                        .getVerificationCode(StringUtils.trimAll(tv_phone.getText().toString()));
            }
        };

        // After a code is sent, the code button is locked and the 60-second countdown starts;
        // counting is set before start so the phone watcher cannot re-enable the button meanwhile.
        verificationNetData.observe(this, code -> {
            CustomToast.showShort("验证码发送成功，请注意查收");
            bn_code.setEnabled(false);
            counting = true;
            countDownTimer.start();
            // Focus moves to the code field so the user can type the received code straight away.
            tv_code.setFocusable(true);
            tv_code.setFocusableInTouchMode(true);
            tv_code.requestFocus();
        });
        verificationNetData.observeErrorFromNet(this, e -> CustomToast.showShort("获取验证码失败失败!\nerror->" + e.getMessage()));
        verificationNetData.observeErrorFromData(this, (code, msg) -> CustomToast.showShort("获取验证码失败!\nerror->" + msg));

        loginNetData = new NetData<UserEntity>() {
            @Override
            protected Call<ResponseBase<UserEntity>> onRequestCreate() {
                return API.create(User.class)
                        .login(StringUtils.trimAll(tv_phone.getText().toString()),
                                2, null, StringUtils.trimAll(tv_code.getText().toString()),
                                UmengPushUtil.deviceToken);
            }
        };

        // User data is stored first, then IM is set up with the returned app id and the push alias
        // is bound to the member id; the login event is posted just before this screen finishes.
        loginNetData.observe(this, userEntity -> {
            CustomToast.showShort("登录成功");
            // 把用户数据存储起来
            UserHelper.set(userEntity.getMember_id(), userEntity.getSDKAppID(), userEntity.getUserID(),
                    userEntity.getUserSig());
            UserHelper.isCompleted((Context) this, isCompleted -> {

            });
            // 初始化 IM
            IMHelper.initApplication(getApplication(), userEntity.getSDKAppID());
            //设置 Alias:USER_ID => 用户id标识
            PushAgent.getInstance(this).setAlias(userEntity.getMember_id(), "xinpan", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    Log.i("setAlias", b + "");
                }
            });
            // An empty user name also opens the personal data screen, before the finish below
            // closes this one.
            if (TextUtils.isEmpty(userEntity.getUser_name()))
                PersonDataActivity.startThis(this);
            EventBus.post(new OnLoginEvent(true));
            finish();
        });

        loginNetData.observeErrorFromNet(this, e -> CustomToast.showShort("登录失败：" + e.getMessage()));
        loginNetData.observeErrorFromData(this, (code, msg) -> CustomToast.showShort("登录失败：" + msg));

        // Both links go through NoDoubleClickListener and open the agreement and privacy pages in
        // the in-app browser.
        findViewById(R.id.tv_agreement).setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(this, "https://www.sample-site.example/agreement/app/agreement.html")));
        findViewById(R.id.tv_privacy).setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(this, "https://www.sample-site.example/agreement/app/privacy.html")));

    }

    private void initView() {
        checkbox = findViewById(R.id.checkbox);

        bn_login = findViewById(R.id.bn_login);
        bn_login.setOnClickListener(v -> login());

        bn_code = findViewById(R.id.bn_getcode);
        bn_code.setOnClickListener(v -> getCode());

        tv_phone = findViewById(R.id.et_phone);
        tv_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stripped text equal to src means nothing changed, which ends the second pass
                // caused by setText below; otherwise src takes at most the first 11 characters, so
                // 12 typed digits keep only the first 11.
                String _phone = StringUtils.trimAll(s.toString());
                if (_phone.equals(src)) return;
                if (_phone.length() > 11) src = _phone.substring(0, 11);
                else src = _phone;
                String result = StringUtils.formatPhoneString(src);
                // Writing the formatted number re-enters this watcher, so the src check above must
                // stay ahead of this call.
                tv_phone.setText(result);

                // The code button is enabled only for exactly 11 characters that pass isPhone,
                // and not while the resend countdown is running.
                if (!counting && src.length() == 11 && StringUtils.isPhone(src)) bn_code.setEnabled(true);
                else bn_code.setEnabled(false);

                // The cursor is put after the last character so typing continues at the end of the
                // reformatted number.
                tv_phone.setSelection(tv_phone.getText().length());
            }
        });

        tv_code = findViewById(R.id.et_code);
        tv_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Login is enabled only once both a code and a valid 11-character phone are
                // present; nothing in this watcher disables it, so clearing the code leaves the
                // button as it was.
                String _code = StringUtils.trimAll(s.toString());
                if (StringUtils.isEmpty(src) || StringUtils.isEmpty(_code)) return;
                if (src.length() == 11 && StringUtils.isPhone(src)) bn_login.setEnabled(true);
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the code button after the screen is gone.
        countDownTimer.cancel();
    }


    /**
     * Counts down 60 seconds in one-second ticks; it is created with the instance but only started
     * by a successful code request, by which time bn_code is already set.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The label shows whole seconds left, so 42600 ms remaining gives 42.
            bn_code.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            bn_code.setText("重新发送");
            // Clearing counting lets the phone watcher manage the button again, and the button is
            // re-enabled for a resend.
            counting = false;
            bn_code.setEnabled(true);
        }
    };

    /**
     * 验证码
     */
    private void getCode() {
        // Only emptiness is checked here; the phone watcher keeps the button disabled for numbers
        // that are not 11 valid characters.
        if (StringUtils.isEmpty(tv_phone.getText().toString().trim())) {
            CustomToast.showShort("请输入手机号");
            return;
        }
        verificationNetData.request();

    }

    /**
     * 登录
     */
    private void login() {
        // Checks run in the order phone, code, agreement box, and the first failure shows a toast
        // and stops the request.
        if (StringUtils.isEmpty(tv_phone.getText().toString().trim())) {
            CustomToast.showShort("请输入手机号");
            return;
        }

        if (StringUtils.isEmpty(tv_code.getText().toString().trim())) {
            CustomToast.showShort("请输入验证码");
            return;
        }

        if (!checkbox.isChecked()) {
            CustomToast.showShort("请先阅读并同意相关协议");
            return;
        }

        loginNetData.request();
    }
}
