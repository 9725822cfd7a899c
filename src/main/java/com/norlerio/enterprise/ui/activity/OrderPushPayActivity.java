/*
 * Shows the payment screen for one order and pays it. Personal data and the bank-card list are
 * requested during construction, before onCreate; the order detail is requested at the end of
 * initData, after its observers are set. Click listeners for paying are attached only inside the
 * order-detail observer, so they always close over the loaded detail. Payment runs through
 * OrderHelper; on completion it posts a home-refresh event, opens the success screen with the
 * order total and finishes. The bank list is requested again whenever an
 * OnMyBankListItemChangedEvent arrives.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnMyBankListItemChangedEvent;
import com.norlerio.enterprise.event.RequestRefreshHomeDataEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.net.obj.OrderPushDetail;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.view.PayTypeSelectorView;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 订单提点-支付界面
 */
public class OrderPushPayActivity extends BaseActivity {
    private static final String INTENT_ORDER_ID = "orderId";

    /**
     * Sends a logged-out user to login instead. Otherwise it puts the order id in the intent,
     * where netData's request factory reads it back.
     */
    public static void startThis(Context context, String orderId) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, OrderPushPayActivity.class)
                .putExtra(INTENT_ORDER_ID, orderId));
    }

    // params

    private static final String MODE_ID_DEFAULT = "123";

    // views

    private TitleBar titleBar;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_commerceClub;
    private TextView btn_submit;
    private PayTypeSelectorView payTypeSelectorView;
    private View btn_newBankCard;
    private TextView tv_totalFee;
    private TextView tv_commerceClubHint;
    private TextView tv_positionHint;
    private TextView tv_tip;
    private StatusLayout v_statusLayout;

    // data

    private NetData<OrderPushDetail> netData = new NetData<OrderPushDetail>() {
        @Override
        protected Call<ResponseBase<OrderPushDetail>> onRequestCreate() {
            // The order id is read from the intent each time a request is built. MODE_ID_DEFAULT
            // is sent here and passed again to payOrder in submitOrder.
            return API.create(Order.class).getOrderPushDetail(UserHelper.getUserId(), MODE_ID_DEFAULT, getIntent().getStringExtra(INTENT_ORDER_ID));
        }
    };
    private NetData<MyBankListResp> bankPayData = new NetData<MyBankListResp>() {
        @Override
        protected Call<ResponseBase<MyBankListResp>> onRequestCreate() {
            return API.create(Common.class).myBankList(UserHelper.getUserId());
        }
    };
    private NetData<PersonalData> personData = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    {
        // These start while the activity is being constructed, before any view or observer exists.
        // netData, whose request reads the intent, is requested only at the end of initData.
        personData.request();
        bankPayData.request();
    }

    /**
     * Built with this during field initialization, before onCreate.
     */
    private OrderHelper orderHelper = new OrderHelper(this);

    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_push_pay);
        initView();
        initData();
    }

    // init

    private void initView() {
        btn_newBankCard = findViewById(R.id.btn_newBankCard);
        tv_positionHint = findViewById(R.id.tv_positionHint);
        tv_tip = findViewById(R.id.tv_tip);
        // The status layout and tv_name ids come from com.norlerio.shanrongzhilian.R, not from
        // this package's R.
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        titleBar = findViewById(R.id.v_title);
        tv_name = findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        tv_position = findViewById(R.id.tv_position);
        tv_commerceClub = findViewById(R.id.tv_commerceClub);
        btn_submit = findViewById(R.id.tv_submit);
        payTypeSelectorView = findViewById(R.id.v_payType_selector);
        tv_totalFee = findViewById(R.id.tv_totalFee);
        tv_commerceClubHint = findViewById(R.id.tv_commerceClubHint);
    }

    private void initData() {
        titleBar.showBackButton();

        personData.observe(this, data -> {
            tv_name.setText(data.getName());
            tv_position.setText(data.getJob());
            // The job hint label is hidden when the job text is empty.
            if (StringUtils.isEmpty(data.getJob()))
                tv_positionHint.setVisibility(View.GONE);
            else
                tv_positionHint.setVisibility(View.VISIBLE);
        });

        // Binds netData's error state to the status layout, which is not done for the
        // personal-data or bank-list sources.
        netData.bindErrorView(this, v_statusLayout);
        netData.observe(this, detail -> {
            tv_tip.setText(detail.getContext());
            tv_commerceClub.setText(detail.getCompany());
            tv_totalFee.setText(getString(R.string.orderPushPay_totalFee, detail.getOrder_total()));
            // The pay type is read from the selector at click time, not when the listener is
            // attached, so a later selection is used.
            btn_submit.setOnClickListener(new NoDoubleClickListener(view -> submitOrder(detail, payTypeSelectorView.getPayType().value())));
            // Adding a new card skips the selector: once AddBankCardActivity returns a card id,
            // the order is paid straight away with pay type "3" and that id.
            btn_newBankCard.setOnClickListener(new NoDoubleClickListener(view -> AddBankCardActivity.startThis(view.getContext(), cardId -> submitOrder(detail,new OrderHelper.PayType("3",cardId)))));
            if (StringUtils.isEmpty(detail.getCompany()))
                tv_commerceClubHint.setVisibility(View.GONE);
            else
                tv_commerceClubHint.setVisibility(View.VISIBLE);
        });
        // Requested after its observer and error view are bound.
        netData.request();
        bankPayData.observe(this, resp -> {
            // Each card is labelled as bank name, card type and the last four digits of the
            // account. For example, accountno "6222001234" gives the tail "1234". The paycard id
            // is the value the selector returns.
            payTypeSelectorView.setData(resp.getContext_data(), item -> new PayTypeSelectorView.PayType(item.getBank_logo(), String.format("%s-%s（尾号：%s）", item.getBank_name(), item.getBank_type_name(), item.getAccountno().substring(item.getAccountno().length() - 4)), item.getPaycard_id()));
        });

        // Any change to the card list re-requests bankPayData, which refills the selector through
        // the observer above.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnMyBankListItemChangedEvent event) {
                bankPayData.request();
            }
        });
    }

    /**
     * Pays the given order. The total string is converted by StringUtils.money2int, and the order
     * id comes from the loaded detail. Cancel and error only show a toast and leave the screen
     * open.
     */
    private void submitOrder(OrderPushDetail entity, OrderHelper.PayType payType) {
        // 订单支付
        orderHelper.payOrder(MODE_ID_DEFAULT, StringUtils.money2int(entity.getOrder_total()), entity.getOrder_id(), payType, new OrderHelper.OnPayListener() {
            @Override
            public void onComplete(String tip) {
                CustomToast.showShort("支付完成！");
                // The home refresh is posted before navigation. The success screen gets the raw
                // total string, and finish removes this screen from the back stack.
                EventBus.post(new RequestRefreshHomeDataEvent());
                OrderPushPaySuccessActivity.startThis(getThisActivity(), entity.getOrder_total());
                finish();
            }

            @Override
            public void onCancel(String tip) {
                CustomToast.showShort("支付取消！");
            }

            @Override
            public void onError(String tip) {
                CustomToast.showShort("支付失败！");
            }
        });
    }
}
