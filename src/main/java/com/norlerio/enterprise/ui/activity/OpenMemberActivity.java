/*
 * Lets the user choose a membership package and pay for it. A goods request fills a list that the
 * adapter and the activity share, and the first item's price is shown as the total. A second
 * request loads the user's bank cards into the pay-type selector, and a bank-list change event on
 * the EventBus reloads them. Paying either goes straight to submitOrder or first shows a notice
 * dialog, depending on a stored reminder flag. submitOrder creates an order through OrderHelper
 * and pays it once it has the order id. initView must run before initData, because the observers
 * use datas, the list view and the selector.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnMyBankListItemChangedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.pay.OrderHelper;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Order;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MemberGoods;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.sp.NoticeReminderSP;
import com.norlerio.enterprise.ui.adapter.OpenMemberAdapter;
import com.norlerio.enterprise.ui.dialog.PayNoticeDialog;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.ui.view.PayTypeSelectorView;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class OpenMemberActivity extends BaseActivity {
    private EasyLinearLayout recyclerView;
    private TextView totalTv;
    private PayNoticeDialog payNoticeDialog;
    private OpenMemberAdapter openMemberAdapter;
    private PayTypeSelectorView payTypeSelectorView;
    private TitleBar titleBar;
    private View btn_newBankCard;
    private final static String INTENT_MODE_ID = "modeId";
    /**
     * The same list instance is handed to the adapter. Observers update it in place with clear and
     * addAll and never replace it.
     */
    private List<MemberGoods.Goods> datas;

    public static void startThis(Context context, String modeId) {
        context.startActivity(new Intent(context, OpenMemberActivity.class).putExtra(INTENT_MODE_ID, modeId));
    }

    /**
     * Built with this activity when the object is constructed. Both createOrder and payOrder go
     * through it.
     */
    private final OrderHelper orderHelper = new OrderHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member);
        initView();
        initDialog();
        initData();
    }

    private void initDialog() {
        // The dialog's confirm action closes the dialog and then submits with whichever pay type
        // is selected at that moment.
        payNoticeDialog = new PayNoticeDialog(this, getIntent().getStringExtra(INTENT_MODE_ID), () -> {
            payNoticeDialog.cancel();
            submitOrder(payTypeSelectorView.getPayType().value());
        });
    }

    private void initData() {
        netData.observe(this, model -> {
            datas.clear();
            datas.addAll(model.getContext_data());
            recyclerView.notifyDataSetChanged();
            if (datas.size() > 0) {
                // Only the first item's price is shown when data arrives. Later selections update
                // the total through the adapter's check listener.
                totalTv.setText(String.format("¥%s", datas.get(0).getData_price()));
            }
        });
        netData.observeErrorFromData(this, (code, msg) -> CustomToast.showShort(msg));
        netData.observeErrorFromNet(this, throwable -> CustomToast.showShort(throwable.getMessage()));
        netData.request();

        bankPayData.request();
        // Each card becomes a pay type that carries its logo, a label made of the bank name and
        // card type plus the last four characters of the account number, and the card id.
        bankPayData.observe(this, model -> payTypeSelectorView.setData(model.getContext_data(),
                item -> new PayTypeSelectorView.PayType(item.getBank_logo(),
                        String.format("%s-%s（尾号：%s）", item.getBank_name(), item.getBank_type_name(), item.getAccountno().substring(item.getAccountno().length() - 4)),
                        item.getPaycard_id())));

        // Whenever the bank list changes, the bank list is requested again, so the selector shows
        // newly added or removed cards.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnMyBankListItemChangedEvent event) {
                bankPayData.request();
            }

        });
    }

    private void initView() {
        btn_newBankCard = findViewById(R.id.btn_newBankCard);
        titleBar = findViewById(R.id.v_title);
        titleBar.showBackButton();
        totalTv = findViewById(R.id.tv_total);
        recyclerView = findViewById(R.id.rv_open_member);

        new LinearLayoutManager(this).setOrientation(LinearLayoutManager.VERTICAL);
        datas = new ArrayList<>();
        openMemberAdapter = new OpenMemberAdapter(recyclerView, datas);
        recyclerView.setAdapter(openMemberAdapter);
        openMemberAdapter.setOnCheckChangeListener(index -> totalTv.setText(String.format("¥%s", datas.get(index).getData_price())));

        payTypeSelectorView = findViewById(R.id.v_payType_selector);

        findViewById(R.id.tv_open).setOnClickListener(new NoDoubleClickListener(v -> {
            // When the reminder flag is set, the notice dialog is skipped and the order is
            // submitted with the selected pay type.
            if (NoticeReminderSP.getReminder()) {
                submitOrder(payTypeSelectorView.getPayType().value());
            } else {
                payNoticeDialog.show();
            }
        }));
        // A card added from this screen is paid with at once, using pay type "3" and the value the
        // add-card screen returns.
        btn_newBankCard.setOnClickListener(new NoDoubleClickListener(v -> AddBankCardActivity.startThis(v.getContext(), s -> submitOrder(new OrderHelper.PayType("3", s)))));
    }

    private void submitOrder(OrderHelper.PayType payType) {
        // Returns without doing anything when the checked index is not inside the loaded list, for
        // example before any goods have arrived.
        if (datas.size() <= openMemberAdapter.getCheckIndex()) return;
        List<OrderHelper.OrderItemInfo> info = new ArrayList<>();
        MemberGoods.Goods good = datas.get(openMemberAdapter.getCheckIndex());
        // The price string is converted to an integer in hundredths, truncated by the cast. For
        // example, "12.5" gives 1250, and an empty price becomes "0", giving 0.
        int itemPrice = (int) (Double.valueOf(StringUtils.filterEmpty(good.getData_price(), "0")) * 100);
        // Quantity is always 1, so the line total and the order total both equal itemPrice.
        int payNumber = 1;
        info.add(new OrderHelper.OrderItemInfo(good.getData_id(), good.getData_name(), itemPrice + "", payNumber + "", (itemPrice * payNumber) + ""));
        int totalPrice = itemPrice * payNumber;
        // Payment starts only inside the createOrder callback, because payOrder needs the new
        // order id. The same mode id and total are sent to both calls.
        orderHelper.createOrder(info, getIntent().getStringExtra(INTENT_MODE_ID), totalPrice + "", orderId -> orderHelper.payOrder(getIntent().getStringExtra(INTENT_MODE_ID), totalPrice + "", orderId, payType, new OrderHelper.OnPayListener() {
            @Override
            public void onComplete(String orderId) {
                CustomToast.showShort("支付完成！");
                // Closes the screen only after a completed payment. Cancel and error only show a
                // toast, so the user stays on the screen.
                finish();
            }

            @Override
            public void onCancel(String orderId) {
                CustomToast.showShort("支付取消！");
            }

            @Override
            public void onError(String msg) {
                CustomToast.showShort("支付失败！");
            }
        }));
    }

    /**
     * Goods are requested for the current user and the intent's mode id. The same mode id is used
     * later for the order.
     */
    private final NetData<MemberGoods> netData = new NetData<MemberGoods>() {
        @Override
        protected Call<ResponseBase<MemberGoods>> onRequestCreate() {
            return API.create(Order.class).getMemberGoods(UserHelper.getUserId(), getIntent().getStringExtra(INTENT_MODE_ID));
        }
    };


    private final NetData<MyBankListResp> bankPayData = new NetData<MyBankListResp>() {
        @Override
        protected Call<ResponseBase<MyBankListResp>> onRequestCreate() {
            return API.create(Common.class).myBankList(UserHelper.getUserId());
        }
    };
}
