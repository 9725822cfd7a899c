/*
 * Payment screen for an appointment order, with the amount, order number and model id all carried
 * in the launching intent. startThis sends logged-out users to login and substitutes "130" for an
 * empty model id. The submit button reads the chosen pay type at tap time and hands the amount,
 * after AmountUtil.changeY2F, to OrderHelper.payOrder with the order number. A completed payment
 * posts OnAppointmentSubmitEvent(true) on the EventBus and closes the screen, while cancel and
 * error only show a toast.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAppointmentSubmitEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.ui.view.PayTypeSelectorView;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.AmountUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class AppointmentPayActivity extends BaseActivity {
    /**
     * Despite the key name, this extra carries the amount string that is shown and paid.
     */
    private static final String INTENT_ORDER = "money";
    private static final String INTENT_MODEL_ID = "model_id";
    private static final String INTENT_ORDER_Id = "orderId";
    private TitleBar titleBar;
    private TextView btn_submit;
    private PayTypeSelectorView payTypeSelectorView;
    private TextView tv_commerceClubHint;
    private TextView tv_totalFee;
    private TextView tv_ordernum;
    /**
     * Created with this activity at construction time and reused for every submit.
     */
    private OrderHelper orderHelper = new OrderHelper(this);
    private TextView tv_positionHint;


    /**
     * Never empty when launched through startThis, which puts "130" in place of an empty model id.
     */
    private final String getModelId() {
        return getIntent().getStringExtra(INTENT_MODEL_ID);
    }


    public static void startThis(Context context, String money, String orderId, String modelId) {
        // Logged-out callers get the login screen and no payment screen is opened.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        if (StringUtils.isEmpty(modelId)) {
            modelId = "130";
        }
        Intent intent = new Intent(context, AppointmentPayActivity.class);
        intent.putExtra(INTENT_ORDER, money);
        intent.putExtra(INTENT_MODEL_ID, modelId);
        intent.putExtra(INTENT_ORDER_Id, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_pay);
        initView();
        initData();
    }

    private void initView() {
        tv_positionHint = findViewById(R.id.tv_positionHint);
        titleBar = findViewById(R.id.v_title);
        btn_submit = findViewById(R.id.tv_submit);
        payTypeSelectorView = findViewById(R.id.v_payType_selector);
        tv_totalFee = findViewById(R.id.tv_totalFee);
        tv_commerceClubHint = findViewById(R.id.tv_commerceClubHint);
        tv_ordernum = findViewById(R.id.tv_ordernum);
    }

    private void initData() {
        titleBar.showBackButton();
        // The pay type is read when the button is tapped, so a change in the selector before
        // tapping is honoured.
        btn_submit.setOnClickListener(new NoDoubleClickListener(v -> submitOrder(payTypeSelectorView.getPayType().value())));
        // The raw amount extra is formatted into the orderPushPay_totalFee string resource.
        tv_totalFee.setText(getString(R.string.orderPushPay_totalFee, getIntent().getStringExtra(INTENT_ORDER)));
        tv_ordernum.setText(getIntent().getStringExtra(INTENT_ORDER_Id));
    }

    private void submitOrder(OrderHelper.PayType payType) {
        submitOrderPay(payType, getIntent().getStringExtra(INTENT_ORDER_Id));
    }

    private void submitOrderPay(OrderHelper.PayType payType, String orderId) {
        // The displayed amount string is converted by AmountUtil.changeY2F before payment; the
        // order number comes from the same intent.
        orderHelper.payOrder(getModelId(), AmountUtil.changeY2F(getIntent().getStringExtra(INTENT_ORDER)), orderId, payType, new OrderHelper.OnPayListener() {
            @Override
            public void onComplete(String orderNum) {
                CustomToast.showShort("支付完成！");
                // The event is posted before finish(), so listeners learn of the payment while
                // this screen closes.
                EventBus.post(new OnAppointmentSubmitEvent(true));
                finish();
            }

            @Override
            public void onCancel(String orderNum) {
                // Cancel and error keep the screen open, so the user can pick another pay type and
                // submit again.
                CustomToast.showShort("支付取消！");
            }

            @Override
            public void onError(String orderNum) {
                CustomToast.showShort("支付失败！");
            }
        });
    }
}
