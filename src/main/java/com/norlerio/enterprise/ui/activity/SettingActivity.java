/*
 * Settings screen that opens sub-screens and web pages, runs a version check, shows and clears the
 * cache size, and logs the user out. onCreate builds the views, then the two confirmation dialogs,
 * then the FileSizeCalculator. initData must come before onResume, which calls
 * fileSizeCalculator.onStart. The calculator is started in onResume, stopped in onPause and
 * destroyed in onDestroy, and writes each measured size into the clear-cache row. Logout passes
 * through a confirmation dialog and a server call; only on success is local state cleared and the
 * screen closed.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlerio.android.framework.utils.FileSizeCalculator;
import com.norlerio.enterprise.App;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.VersionHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.sp.NoticeReminderSP;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.PersonalPropsItemLiteView;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.UserHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class SettingActivity extends BaseActivity {

    private PersonalPropsItemLiteView v_clearCache;
    private TitleBar v_title;
    private View tv_logout;
    /**
     * Created in initData and nulled in onDestroy; the lifecycle callbacks below drive it with
     * onStart, onStop and onDestroy.
     */
    private FileSizeCalculator fileSizeCalculator;
    private ConfirmDialog logoutSubmitDialog;
    private ConfirmDialog clearSubmitDialog;

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initSubmitDialog();
        initData();
    }

    private void initView() {
        v_clearCache = findViewById(R.id.v_clearCache);
        v_title = findViewById(R.id.v_title);
        tv_logout = findViewById(R.id.tv_logout);
        v_title.showBackButton();
        // The lambdas read the dialog fields only when tapped, so the dialogs built afterwards in
        // initSubmitDialog exist by then.
        tv_logout.setOnClickListener(new NoDoubleClickListener(v -> logoutSubmitDialog.show()));
        v_clearCache.setOnClickListener(new NoDoubleClickListener(v -> clearSubmitDialog.show()));
        findViewById(R.id.v_checkVersion)
                .setOnClickListener(
                        new NoDoubleClickListener(
                                v -> {
                                    VersionHelper.check(this, true);
                                }));
        // 我的银行卡
        findViewById(R.id.v_myBankCardList).setOnClickListener(new NoDoubleClickListener(v -> MyBankCardListActivity.startThis(v.getContext())));
        // 意见反馈
        findViewById(R.id.v_feedback).setOnClickListener(new NoDoubleClickListener(v -> FeedbackActivity.startThis(v.getContext())));
        // 关于我们
        findViewById(R.id.v_about_us).setOnClickListener(new NoDoubleClickListener(v -> AboutUsActivity.startThis(v.getContext())));
        // 修改密码
        findViewById(R.id.v_modifyPassword, view -> {
            // The row is visible only on the chanfutong branch, though its listener is set on
            // every branch and passes true to ModifyPasswordActivity.startThis.
            view.setVisibility(App.equalsCurrentBranch(App.BRANCH.chanfutong) ? View.VISIBLE : View.GONE);
            view.setOnClickListener(v -> ModifyPasswordActivity.startThis(v.getContext(), true));
        });

        // 用户协议
        findViewById(R.id.v_agreement).setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(this, "https://www.service-portal.example/agreement/app/agreement.html")));
        // 隐私协议
        findViewById(R.id.v_privacy).setOnClickListener(new NoDoubleClickListener(v -> WebBrowserActivity.startThis(this, "https://www.service-portal.example/agreement/app/privacy.html")));
    }

    private void initData() {
        // Measures the app's internal and external cache directories. onResult puts the formatted
        // size text into the clear-cache row.
        fileSizeCalculator =
                new FileSizeCalculator(getCacheDir(), getExternalCacheDir()) {
                    @Override
                    protected void onResult(long size, String sizeText) {
                        v_clearCache.setValue(sizeText, 21);
                    }
                };
    }

    /**
     * Each ConfirmDialog runs its callback on confirmation. setMessage is chained onto the
     * parenthesised assignment, so the field receives the dialog and its message in one
     * expression. The logout call sends the user id along with the current longitude and latitude
     * from LocationHelper.
     */
    private void initSubmitDialog() {
        (logoutSubmitDialog =
                new ConfirmDialog(
                        this,
                        dialog ->
                                API.create(User.class)
                                        .logOut(UserHelper.getUserId(), LocationHelper.getLongitude(), LocationHelper.getLatitude())
                                        .enqueue(
                                                new ResponseCallback<ResponseSimple>(SettingActivity.this) {

                                                    // On success, the push alias for this user id with
                                                    // type "xinpan" is deleted and that result is
                                                    // ignored. The notice reminder flag is then cleared,
                                                    // UserHelper.logout() runs and the screen finishes.
                                                    // The user id is read for the alias before
                                                    // UserHelper.logout() is called.
                                                    @Override
                                                    public void onResponseSuccess(
                                                            Call<ResponseSimple> call, Response<ResponseSimple> response) {
                                                        // 清理记录
                                                        PushAgent.getInstance(SettingActivity.this).deleteAlias(UserHelper.getUserId(), "xinpan", new UTrack.ICallBack() {
                                                            @Override
                                                            public void onMessage(boolean isSuccess, String message) {

                                                            }
                                                        });
                                                        NoticeReminderSP.setReminder(false);
                                                        UserHelper.logout();
                                                        finish();
                                                    }

                                                    // Empty handler: on a failed logout nothing local
                                                    // changes, so the user stays logged in and the
                                                    // screen stays open.
                                                    @Override
                                                    public void onResponseError(
                                                            Call<ResponseSimple> call,
                                                            Response<ResponseSimple> response,
                                                            String msg) {
                                                    }
                                                }))).setMessage(R.string.logout_submit_message);

        (clearSubmitDialog =
                new ConfirmDialog(
                        this,
                        dialog -> {
                            // Stops the running size calculation, then rm_rf deletes the cache.
                            // When deletion completes, the callback shows a toast and sets the row
                            // straight to "0MB" instead of measuring again.
                            fileSizeCalculator.onStop();
                            fileSizeCalculator.rm_rf(SettingActivity.this, () -> {
                                CustomToast.showShort("清除成功");
                                v_clearCache.setValue("0MB", 21);
                            });
                        })).setMessage(R.string.clear_submit_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume, so the logout row follows the current login state even if
        // it changed on another screen.
        tv_logout.setVisibility((UserHelper.hasLogin() ? View.VISIBLE : View.GONE));
        // Paired with onStop in onPause, so the size is measured only while this screen is in the
        // foreground.
        fileSizeCalculator.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fileSizeCalculator.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The anonymous FileSizeCalculator subclass holds a reference to this activity, so nulling
        // the field after destroying it lets the activity be released.
        fileSizeCalculator.onDestroy();
        fileSizeCalculator = null;
    }
}
