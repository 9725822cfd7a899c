/*
 * Collects a bank SMS verification code for a pending order and submits the payment with it. The
 * constructor builds two requests from the order parameters and inflates the layout. The first
 * onCreate asks for a code, and show disables the resend link and starts a 60-second countdown.
 * The resend link requests a new code and restarts the countdown, the close icon stops the timer
 * and reports cancellation, and the pay button submits the typed code and reports completion once
 * the submit result arrives. The listener is cleared after either report, so it hears from this
 * dialog at most once.
 */
package com.norlerio.enterprise.ui.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.DialogUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

/**
 *  支付 获取短信验证码
 */
public class PayGetCodeDialog extends AlertDialog {

    private Context context;
    private TextView tv_code;
    private ImageView iv_cancle;
    private Button bn_pay;
    private TextView tv_getcode;
    private String outTradeNo;
    private OrderHelper.OnPayListener listener;
    private View view;

    private final NetData<HashMap<String, String>> requestValidCode;
    private final NetData<HashMap<String, String>> requestPaySubmit;


    /**
     * Runs 60 seconds with one-second ticks. The label shows whole seconds left by integer
     * division, e.g. 42,700 ms remaining shows 42. When the timer finishes, the link is re-enabled
     * for a resend.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getcode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            tv_getcode.setText("重新发送");
            tv_getcode.setEnabled(true);
        }
    };

    public PayGetCodeDialog(AppCompatActivity context, String modeId, String totalFee, String orderId, String bankId, OrderHelper.OnPayListener listener) {
        super(context);
        this.listener = listener;
        this.outTradeNo = orderId;
        // The anonymous request captures the constructor arguments, so every code request from
        // this dialog uses the same order, amount, mode and bank.
        requestValidCode = new NetData<HashMap<String, String>>() {
            @Override
            protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
                return API.create(Order.class).bankPayValidCode(UserHelper.getUserId(), modeId, totalFee, orderId, bankId);
            }
        };

        // The typed code is read from tv_code when onRequestCreate runs, so the request takes the
        // field's text at that moment rather than at construction.
        requestPaySubmit = new NetData<HashMap<String, String>>() {
            @Override
            protected Call<ResponseBase<HashMap<String, String>>> onRequestCreate() {
                return API.create(Order.class).bankPaySubmit(UserHelper.getUserId(), modeId, totalFee, orderId, bankId, tv_code.getText().toString());
            }
        };

        this.context = context;
        // initView must run after both requests exist. It assigns tv_code, which the submit
        // request reads later.
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the initial code is requested once; later shows of
        // the same dialog do not request again.
        requestValidCode.request();
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_getcode, null);
        setView(view);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        // A BitmapDrawable without a bitmap replaces the default window background, leaving only
        // the layout's own background visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        DialogUtils.setWidthHeight(context, this, 300, ViewGroup.LayoutParams.WRAP_CONTENT, view);
        // Back and outside taps cannot close the dialog, so the close icon is the only user path
        // that reports cancellation.
        setCancelable(false);

        iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        bn_pay = (Button) view.findViewById(R.id.bn_pay);
        tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
        iv_cancle.setOnClickListener(new NoDoubleClickListener(view -> {
            // The timer is stopped before closing so onTick stops updating the label of a
            // dismissed dialog.
            countDownTimer.cancel();
            cancel();
            if (listener != null) {
                listener.onCancel(outTradeNo);
            }
            listener = null;
        }));
        tv_getcode.setOnClickListener(new NoDoubleClickListener(view -> {
            requestValidCode.request();
            // The link stays disabled until onFinish re-enables it, which blocks another code
            // request during the countdown.
            tv_getcode.setEnabled(false);
            countDownTimer.start();
        }));
        bn_pay.setOnClickListener(new NoDoubleClickListener(view -> {
            requestPaySubmit.request();
            // Completion is reported from the observed result, not from the click, so the dialog
            // stays open until the submit returns data.
            requestPaySubmit.observe(ContextUtil.convert2AppCompatActivity(context), map -> {
                if (listener != null) {
                    listener.onComplete(outTradeNo);
                }
                listener = null;
                cancel();
            });
        }));
    }

    @Override
    public void show() {
        // Each show starts a fresh countdown with the link disabled, matching the code requested
        // in onCreate.
        tv_getcode.setEnabled(false);
        countDownTimer.start();
        super.show();
    }
}
