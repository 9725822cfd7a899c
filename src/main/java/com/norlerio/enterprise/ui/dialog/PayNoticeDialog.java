/*
 * Shows a payment notice for a payment mode and calls back when the user agrees. The constructor
 * inflates the layout and subscribes to the notice request using the context as lifecycle owner,
 * so the context must be a LifecycleOwner. Each show first displays the last loaded text or a
 * placeholder, then requests the notice. If the notice has an empty context field, the agreement
 * callback runs directly; otherwise the text fetched from that field replaces the content.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.PayNotice;
import com.norlerio.enterprise.sp.NoticeReminderSP;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.utils.DialogUtils;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class PayNoticeDialog extends AlertDialog {
    private View view;

    private Context context;
    /**
     * Last text returned by API.getTXT, kept so a later show can display it before the new request
     * returns.
     */
    private String content;
    private final String modeId;
    private final NetData<PayNotice> netData = new NetData<PayNotice>() {
        @Override
        protected Call<ResponseBase<PayNotice>> onRequestCreate() {
            return API.create(Order.class).getPayNotice(UserHelper.getUserId(), modeId);
        }
    };
    private HtmlTextView contentTv;
    private OnAgreeListenner agreeListenner;

    public interface OnAgreeListenner {
        void onAgree();
    }

    public PayNoticeDialog(Context context, String modeId, OnAgreeListenner agreeListenner) {
        super(context);
        this.modeId = modeId;
        this.context = context;
        this.agreeListenner = agreeListenner;
        initView();
        initData();
    }

    public void setAgreeListenner(OnAgreeListenner agreeListenner) {
        this.agreeListenner = agreeListenner;
    }

    private void initData() {
        netData.observe((LifecycleOwner) context, payNotice -> {
            // With nothing to read, agreement is reported without waiting for a tap. The dialog
            // itself is not dismissed here.
            if (StringUtils.isEmpty(payNotice.getContext())) {
                agreeListenner.onAgree();
            } else {
                API.getTXT(payNotice.getContext(), s -> {
                    content = s;
                    // The fetched text goes through filterEmpty with the same placeholder used in
                    // show.
                    contentTv.setHtml(StringUtils.filterEmpty(content, "<center>暂无内容</center>"));
                });
            }
        });
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_notice, null);
        contentTv = view.findViewById(R.id.tv_content);
        setView(view);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        setCancelable(true);
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder flag is saved before the callback, and closing the dialog is left
                // to the listener.
                NoticeReminderSP.setReminder(true);
                agreeListenner.onAgree();
            }
        });
        DialogUtils.setWidthHeight(context, this, 300, ViewGroup.LayoutParams.WRAP_CONTENT, view);
    }

    @Override
    public void show() {
        // Shows the cached text, or the placeholder on the first show, while the request below
        // runs.
        contentTv.setHtml(StringUtils.filterEmpty(content, "<center>暂无内容</center>"));
        netData.request();
        super.show();
    }

}
