/*
 * Confirmation shown after an order payment. The total passed in the intent is formatted into a
 * string resource, and the single button opens the payment list and closes this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.ui.view.TitleBar;

/**
 * 订单提点-支付-成功
 */
public class OrderPushPaySuccessActivity extends BaseActivity {
    private static final String INTENT_TOTAL_FEE = "total_fee";

    /**
     * The total is passed as the caller's string, unparsed, and is shown as-is.
     */
    public static void startThis(Context context, String total_fee) {
        context.startActivity(new Intent(context, OrderPushPaySuccessActivity.class)
                .putExtra(INTENT_TOTAL_FEE, total_fee));
    }

    // views

    private TitleBar v_title;

    private View btn_orderPayList;
    private TextView tv_order_desc;

    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_push_pay_success);
        initView();
        initData();
    }

    // init

    private void initView() {
        v_title = findViewById(R.id.v_title);
        btn_orderPayList = findViewById(R.id.btn_orderPayList);
        tv_order_desc = findViewById(R.id.tv_order_desc);
    }

    private void initData() {
        v_title.showBackButton();

        // If the extra is absent, getStringExtra returns null, and format-based getString renders
        // it as "null".
        tv_order_desc.setText(getString(R.string.orderPushPaySuccess_desc,getIntent().getStringExtra(INTENT_TOTAL_FEE)));

        btn_orderPayList.setOnClickListener(new NoDoubleClickListener(view -> {
            MyPayListActivity.startThis(view.getContext());
            // Finishing here means pressing back from the payment list does not return to this
            // confirmation.
            finish();
        }));
    }
}
