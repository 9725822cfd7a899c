/*
 * Collects free-text feedback of up to maxContentCount characters and sends it with the user id
 * through the User API's feedback call. startThis sends logged-out users to the login screen
 * instead. initView binds the views. initData then sets up the live character counter, the checks
 * on the submit button and the observers on the submit NetData.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.LifecycleUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FeedbackActivity extends BaseActivity {
    private static final int maxContentCount = 500;

    private ScrollView v_scrollView;
    private TitleBar v_titleBar;
    private Button bt_submit;
    private TextView tv_content;
    private TextView tv_textCount;

    public static void startThis(Context context) {
        // Without a login the feedback screen is not opened; LoginActivity is started instead and
        // the method returns.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
    }

    private void initView() {
        v_scrollView = findViewById(R.id.v_scrollView);
        v_titleBar = findViewById(R.id.v_title);
        bt_submit = findViewById(R.id.bt_submit);
        tv_content = findViewById(R.id.tv_content);
        tv_textCount = findViewById(R.id.tv_textCount);
    }

    private void initData() {
        v_titleBar.showBackButton();

        OverScrollDecoratorHelper.setUpOverScroll(v_scrollView);

        //输入框输入文字显示已经输入的字数
        tv_textCount.setText("0/" + maxContentCount);
        // The counter shows the typed length over the limit, so typing 12 characters displays
        // "12/500". maxContentCount is also handed to LifecycleUtils.watchTextView.
        LifecycleUtils.watchTextView(this, tv_content, maxContentCount, editable -> {
            tv_textCount.setText(editable.length() + "/" + maxContentCount);
        });

        bt_submit.setOnClickListener(view -> {
            // The checks run in order, and each failing one shows a toast and returns before any
            // request is made: first the length check, then the empty-content check.
            if (tv_textCount.getText().length() > maxContentCount) {
                CustomToast.showShort("填写内容的长度超出限制!");
                return;
            }

            if (StringUtils.isEmpty(tv_content.getText().toString())) {
                CustomToast.showShort("请输入您的意见");
                return;
            }

            submit.request();
        });

        // Success shows a toast and closes the screen. Data errors show the server message and
        // network errors show the throwable's localized message, leaving the typed text in place.
        submit.observe(this, t -> {
            CustomToast.showShort("提交成功");
            finish();
        });
        submit.observeErrorFromData(this, (errorCode, errorMessage) -> CustomToast.showShort(errorMessage));
        submit.observeErrorFromNet(getThisActivity(), throwable -> CustomToast.showShort(throwable.getLocalizedMessage()));
    }

    /**
     * onRequestCreate reads tv_content when request() runs, not when the field is initialized.
     * This matters because tv_content is still null during field initialization and is only bound
     * in initView.
     */
    private NetData<ResponseSimple> submit = new NetData<ResponseSimple>() {
        @Override
        protected Call<ResponseBase<ResponseSimple>> onRequestCreate() {
            return API.create(User.class).feedback(UserHelper.getUserId(), tv_content.getText().toString());
        }
    };
}
