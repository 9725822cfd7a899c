/*
 * Builds a password-setting screen from a phone number, a new password typed twice and a
 * verification code. The phone field is normalised as the user types, and the code button is
 * enabled only for a valid 11-character number. Tapping the code button fires verificationNetData
 * and starts a 60-second countdown. Submit validates the phone, both passwords and the code before
 * sending modifyPassword with a ModifyPasswordResultCallback, which closes the screen on success.
 * The countdown and the code request are fields built at construction, so both exist before
 * onCreate wires the listeners.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.VerificationCode;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 功能说明:
 * 设置密码Activity
 */
public class ModifyPasswordActivity extends BaseActivity {

    /**
     * Intent extra key written by startThis and read back in onCreate.
     */
    private static final String INTENT_IS_MODIFY_MODE = "isModifyMode";


    private boolean isModifyMode = false;

    /**
     * In modify mode a logged-out user is sent to LoginActivity instead of this screen. With
     * isModifyMode false the screen opens whatever the login state.
     */
    public static void startThis(Context context, boolean isModifyMode) {
        if (isModifyMode && !UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, ModifyPasswordActivity.class).putExtra(INTENT_IS_MODIFY_MODE, isModifyMode));
        }
    }

    private TitleBar v_titleBar;
    private EditText tv_phone;
    private EditText tv_password;
    private EditText tv_password_twice;
    private EditText tv_authCode;
    private TextView btn_getAuthCode;

    //按钮点击倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_getAuthCode.setEnabled(false);
            btn_getAuthCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            btn_getAuthCode.setText("重新发送");
            btn_getAuthCode.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取当前是否是修改模式
        isModifyMode = getIntent().getBooleanExtra(INTENT_IS_MODIFY_MODE, isModifyMode);
        setContentView(R.layout.activity_modify_password);
        initView();
        initData();
    }

    private void initView() {
        //设置标题
        v_titleBar = findViewById(R.id.v_titleBar);
        //手机号码
        tv_phone = findViewById(R.id.tv_phone);
        //密码
        tv_password = findViewById(R.id.tv_password);
        //再次输入密码
        tv_password_twice = findViewById(R.id.tv_password_twice);
        //获取验证码按钮
        btn_getAuthCode = findViewById(R.id.btn_getAuthCode);
        //验证码
        tv_authCode = findViewById(R.id.tv_authCode);
    }

    /**
     * 初始化数据和事件
     */
    private void initData() {
        v_titleBar.showBackButton();
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            // Checks run in order and stop at the first failure: phone format, then password state
            // (1 means a field is empty, 2 means they differ), then a non-empty code. Only then is
            // the request sent, using the whitespace-stripped phone.
            if (!isPhoneRight()) {
                CustomToast.showShort("请输入正确的手机号");
                return;
            }
            if (isPasswordRight() == 1) {
                CustomToast.showShort("请输入密码！");
                return;
            }
            if (isPasswordRight() == 2) {
                CustomToast.showShort("两次密码输入不一致！");
                return;
            }
            if (TextUtils.isEmpty(tv_authCode.getText().toString())) {
                CustomToast.showShort("请输入验证码！");
                return;
            }
            API.create(User.class).
                    modifyPassword(getPhoneText(), tv_password.getText().toString(), tv_authCode.getText().toString()).
                    enqueue((new ModifyPasswordResultCallback(this, getThisActivity())));

        });
        //获取验证码按钮点击
        btn_getAuthCode.setOnClickListener(v -> {
            if (!isPhoneRight()) {
                CustomToast.showShort("请输入正确的手机号");
                return;
            }
            if (isPasswordRight() == 1) {
                CustomToast.showShort("密码不完整！");
            }
            if (isPasswordRight() == 2) {
                CustomToast.showShort("两次密码输入不一致！");
            }
            // Requests a code for the current phone text and disables the button at once, so it
            // cannot be tapped again before the first tick arrives. It then starts the countdown.
            verificationNetData.request();
            btn_getAuthCode.setEnabled(false);
            countDownTimer.start();
        });

        //输入监听
        tv_phone.addTextChangedListener(new TextWatcher() {
            private String src;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips all whitespace and keeps at most 11 characters, then writes the formatted
                // text back. That setText fires this watcher again; the re-entry compares the
                // stripped text with src and returns when they match, which keeps the write-back
                // from looping. E.g. pasting 12 digits keeps only the first 11.
                String curSrc = StringUtils.trimAll(s.toString());
                if (curSrc.equals(src)) {
                    return;
                }

                if (curSrc.length() > 11) {
                    src = curSrc.substring(0, 11);
                } else {
                    src = curSrc;
                }

                String content = StringUtils.formatPhoneString(src);
                tv_phone.setText(content);

                // Enables the code button only for exactly 11 characters that pass isPhone; any
                // other length disables it.
                if (src.length() == 11 && StringUtils.isPhone(src)) {
                    btn_getAuthCode.setEnabled(true);
                } else {
                    btn_getAuthCode.setEnabled(false);
                }

                // Moves the cursor to the end, because setText replaced the whole content.
                tv_phone.setSelection(tv_phone.getText().length());
            }
        });

        // After a successful code request, the code field is made focusable and focused so the
        // user can type the code straight away.
        verificationNetData.observe(this, verificationCode -> {
            CustomToast.showShort("验证码发送成功，请注意查收");
            tv_authCode.setFocusable(true);
            tv_authCode.setFocusableInTouchMode(true);
            tv_authCode.requestFocus();
        });

        // Transport failures and server-reported errors are observed separately. Both only show a
        // toast and leave the countdown running.
        verificationNetData.observeErrorFromNet(this, netError -> {
            CustomToast.showShort("获取验证码失败失败!\nerror->" + netError.getMessage());
        });
        verificationNetData.observeErrorFromData(this, ((code, message) -> CustomToast.showShort("获取验证码失败!\nerror->" + message)));
    }


    /**
     * 检查手机号格式
     */
    private boolean isPhoneRight() {
        // Runs the app's own StringUtils.isPhone on the stripped text; this is a different class
        // from the framework StringUtils imported above.
        return com.norlerio.enterprise.utils.StringUtils.isPhone(getPhoneText());
    }

    private String getPhoneText() {
        return StringUtils.trimAll(tv_phone.getText().toString());
    }

    /**
     * 检查密码框
     */
    private int isPasswordRight() {
        if (TextUtils.isEmpty(tv_password.getText().toString()) || TextUtils.isEmpty(tv_password_twice.getText().toString())) {
            return 1;
        } else {
            if (!TextUtils.equals(tv_password.getText().toString(), tv_password_twice.getText().toString())) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * The request is built from the phone text at the moment request() is called, so the number
     * sent is whatever the field holds then.
     */
    private NetData<VerificationCode> verificationNetData = new NetData<VerificationCode>() {
        @Override
        protected Call<ResponseBase<VerificationCode>> onRequestCreate() {
            return API.create(User.class).getVerificationCode(getPhoneText());
        }
    };

    /**
     * Cancelling the timer here stops further onTick and onFinish calls from touching the button
     * after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消倒计时
        countDownTimer.cancel();
    }
}
