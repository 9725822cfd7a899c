/*
 * An approval bar for one record, identified by modeId and targetId through init, that sets its
 * own visibility and that of a companion button view. It decides from login state, a status code
 * and the user's check permission. Logged-out users and users without permission get the bar
 * hidden and the companion shown. Status "4" shows the refused marker, and status "2" with
 * permission shows approve and reject buttons. Approving sends checkAsk with "3" and, on success,
 * calls setStatus again with "3". Rejecting goes through a confirm dialog and then
 * ReviewRefusedDialog, whose callback switches to the refused marker.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norlerio.android.framework.Acceptor;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.dialog.ReviewRefusedDialog;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

public class BottomCheckerBar extends ConstraintLayout {

    public BottomCheckerBar(Context context) {
        super(context);
        initView();
    }

    public BottomCheckerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomCheckerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_checker_bar, this, true);
        v_refused = findViewById(R.id.v_refused);
        btn_yes = findViewById(R.id.btn_yes);
        btn_no = findViewById(R.id.btn_no);
        // The refused marker stays hidden until setStatus decides what to show.
        v_refused.setVisibility(View.GONE);
    }

    private View v_refused, btn_yes, btn_no;

    private String modeId;
    private String targetId;

    /**
     * The click handlers read these fields when clicked, so init must run before the buttons are
     * used.
     */
    public void init(String modeId, String targetId) {
        this.modeId = modeId;
        this.targetId = targetId;
    }

    public void setStatus(String checked_status, View ll_button) {
        setStatus(checked_status, ll_button, null);
    }

    /**
     * When the user is not logged in, the permission lookup is skipped: the companion is shown,
     * the bar is hidden, and the acceptor receives false.
     */
    public void setStatus(String checked_status, View ll_button, Acceptor<Boolean> acceptor) {
        if (UserHelper.hasLogin() == false) {
            if (ll_button != null) {
                ll_button.setVisibility(View.VISIBLE);
            }
            setVisibility(View.GONE);
            if (acceptor != null) {
                acceptor.accept(false);
            }
            return;
        }
        // The result arrives through a callback. The refused check comes first, so status "4"
        // shows the marker even without permission.
        UserHelper.hasCheckPermission(getContext(), (hasPermission) -> {
            if ("4".equals(checked_status)) {            // 已驳回
                btn_no.setVisibility(View.GONE);
                btn_yes.setVisibility(View.GONE);
                v_refused.setVisibility(View.VISIBLE);
                if (ll_button != null) {
                    ll_button.setVisibility(View.GONE);
                }
                setVisibility(View.VISIBLE);
            } else if (hasPermission) {    // 有权限
                if ("2".equals(checked_status)) {            // 待审批显示
                    btn_no.setVisibility(View.VISIBLE);
                    btn_yes.setVisibility(View.VISIBLE);
                    v_refused.setVisibility(View.GONE);
                    if (ll_button != null) {
                        ll_button.setVisibility(View.GONE);
                    }
                    setVisibility(View.VISIBLE);
                    // 通过审核
                    btn_yes.setOnClickListener(new NoDoubleClickListener(view -> {
                        API.create(Common.class)
                                .checkAsk(UserHelper.getUserId(), modeId, targetId, "3", null)
                                .enqueue(new ApproveCallback(this, view.getContext(), ll_button));
                    }));
                    // 准备驳回
                    btn_no.findViewById(R.id.btn_no).setOnClickListener(new NoDoubleClickListener(no_view -> {
                        ConfirmDialog sureCancel = new ConfirmDialog(no_view.getContext(), (dialog) -> {
                            // Runs only after the confirm dialog. Its callback changes only the
                            // three inner views, leaving the bar and the companion as they were.
                            new ReviewRefusedDialog(no_view.getContext(), modeId, targetId, () -> {
                                btn_no.setVisibility(View.GONE);
                                btn_yes.setVisibility(View.GONE);
                                v_refused.setVisibility(View.VISIBLE);
                            }).show();
                        });
                        sureCancel.setMessage("是否确认驳回？");
                        sureCancel.show();
                    }));
                } else {
                    // Statuses other than "2" and "4" hide the bar even when the user has
                    // permission.
                    if (ll_button != null) {
                        ll_button.setVisibility(View.VISIBLE);
                    }
                    setVisibility(View.GONE);
                }
            } else {           // 没权限
                if (ll_button != null) {
                    ll_button.setVisibility(View.VISIBLE);
                }
                setVisibility(View.GONE);
            }
            // Called after all visibility changes, and it receives the permission result, not the
            // status.
            if (acceptor != null) {
                acceptor.accept(hasPermission);
            }
        });
    }

    /**
     * Static class that holds the bar and the companion view directly, for use when the approve
     * request completes.
     */
    private static class ApproveCallback extends ResponseCallback<ResponseBase<HashMap<String, String>>> {

        final BottomCheckerBar bar;
        final View view;

        ApproveCallback(BottomCheckerBar bar, Context context, View view) {
            super(context);
            this.bar = bar;
            this.view = view;
        }

        @Override
        public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
            CustomToast.showShort("审核通过！");
            // With permission, status "3" falls to the final else branch of the permission case,
            // which hides the bar and shows the companion. No acceptor is passed on this call.
            bar.setStatus("3", view);
        }

        /**
         * Errors leave the bar and its buttons unchanged.
         */
        @Override
        public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String errorMsg) {
        }
    }
}
