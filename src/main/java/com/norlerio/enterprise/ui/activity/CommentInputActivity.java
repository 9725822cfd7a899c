/*
 * Full-screen comment box that posts text for a mode id and a project id and reports the result to
 * the caller through static Runnables. startThis launches the screen and then stores wrapper
 * callbacks in two static fields. The success wrapper clears both fields before running the
 * caller's code, and the cancel wrapper clears only itself. Back press or a tap on the background
 * clears the success callback and runs cancel. Send rejects empty text, otherwise calls the
 * comment API and, on success, runs the success callback and closes.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.utils.LifecycleUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.gyf.immersionbar.ImmersionBar;

public class CommentInputActivity extends FullScreenActivity {

    private static final String INTENT_MODE_ID = "mode_id";
    private static final String INTENT_PROJECT_ID = "project_id";

    /**
     * Static, so only one pending caller is held at a time; a second startThis before the first
     * finishes replaces both callbacks.
     */
    static Runnable onCommentSuccess;
    private static Runnable onCommentCancel;

    public static void startThis(Context context, String mode_id, String project_id, Runnable onSuccess, Runnable onCancel) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, CommentInputActivity.class)
                .putExtra(INTENT_MODE_ID, mode_id)
                .putExtra(INTENT_PROJECT_ID, project_id));
        // The fields are set after startActivity, which only queues the launch, so they are in
        // place before the new screen's onCreate runs.
        onCommentSuccess = () -> {
            // Clearing both fields before running the caller means the callbacks cannot fire
            // twice, and a later back press will not also report a cancel.
            onCommentSuccess = null;
            onCommentCancel = null;
            if (onSuccess != null) {
                onSuccess.run();
            }
        };
        onCommentCancel = () -> {
            onCommentCancel = null;
            if (onCancel != null) {
                onCancel.run();
            }
        };
    }

    private View v_inputDialog;
    private TextView tv_content;
    private TextView tv_textCount;
    /**
     * Used both for the "n/200" counter and as the limit passed to watchTextView.
     */
    private static final int maxContentCount = 200;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the success callback means a send still in flight will not report success to
        // the caller once the user has backed out.
        onCommentSuccess = null;
        if (onCommentCancel != null) {
            onCommentCancel.run();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_input);
        v_inputDialog = findViewById(R.id.v_inputDialog);
        tv_content = findViewById(R.id.tv_content);
        tv_textCount = findViewById(R.id.tv_textCount);
        // The listener is wrapped so rapid repeated taps do not send the same comment more than
        // once.
        findViewById(R.id.btn_send).setOnClickListener(new NoDoubleClickListener(v -> {
            if (StringUtils.isEmpty(tv_content.getText().toString())) {
                CustomToast.showShort("请填写内容");
            } else {
                // Argument order is mode id, user id, project id, then the text.
                API.create(Common.class).comment(getIntent().getStringExtra(INTENT_MODE_ID), UserHelper.getUserId(),
                                getIntent().getStringExtra(INTENT_PROJECT_ID), tv_content.getText().toString())
                        .enqueue(new ResponseCallback<ResponseSimple>(this) {
                            @Override
                            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                                CustomToast.showShort("发布成功！");
                                // Checked because a back press may already have cleared the
                                // callback.
                                if (onCommentSuccess != null) {
                                    onCommentSuccess.run();
                                }
                                finish();
                            }

                            @Override
                            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                                // On error the screen stays open so the text can be sent again.
                                CustomToast.showShort(error);
                            }
                        });
            }
        }));
        // Tapping the background area acts exactly like back, so it counts as a cancel.
        findViewById(com.norlerio.shanrongzhilian.R.id.v_bg).setOnClickListener(new NoDoubleClickListener(v -> onBackPressed()));
        // Starts as "0/200"; the watcher then rewrites it on each change, for example 15
        // characters gives "15/200".
        tv_textCount.setText("0/" + maxContentCount);
        LifecycleUtils.watchTextView(this, tv_content, maxContentCount, editable
                -> tv_textCount.setText(editable.length() + "/" + maxContentCount));
    }

    @Override
    protected void onInitImmersionBar() {
        // Transparent bars plus ADJUST_RESIZE and ALWAYS_VISIBLE keep the input above the soft
        // keyboard, which is shown as soon as the screen opens.
        ImmersionBar.with(this).setOnKeyboardListener((boolean isPopup, int keyboardHeight) -> {
        }).transparentBar().keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE).keyboardEnable(true).init();
    }

    @Override
    public void finish() {
        // Passing zero for both animations suppresses the transition when the screen closes.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
