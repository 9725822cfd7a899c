/*
 * Shows a confirmation after an event sign-up. startThis puts the amount, title, time and address
 * into the intent, and initView reads each one back into a fixed Chinese label template. The
 * record button opens the user's event list and closes this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.ui.view.TitleBar;

public class ActivitySignupSuccessActivity extends AppCompatActivity {

    /**
     * Extra keys; each is written once in startThis and read once in initView.
     */
    private static final String MONEY = "money";
    private static final String TITLE = "title";
    private static final String TIME = "time";
    private static final String ADDRESS = "address";

    private TitleBar titleBar;

    public static void startThis(Context context, String money, String title, String time, String address) {
        Intent intent = new Intent(context, ActivitySignupSuccessActivity.class);
        intent.putExtra(MONEY, money);
        intent.putExtra(TITLE, title);
        intent.putExtra(TIME, time);
        intent.putExtra(ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_success);

        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.v_title);

        titleBar.showBackButton();

        TextView tv_money = findViewById(R.id.tv_money);
        TextView tv_congratulatory = findViewById(R.id.tv_congratulatory);
        TextView tv_time = findViewById(R.id.tv_time);
        TextView tv_address = findViewById(R.id.tv_address);
        View bn_record = findViewById(R.id.bn_record);

        // For money "50" this label reads 本次共支付50元; the three lines below follow the same
        // prefix-plus-extra pattern.
        tv_money.setText("本次共支付" + getIntent().getStringExtra(MONEY) + "元");
        tv_congratulatory.setText("恭喜您，获得" + getIntent().getStringExtra(TITLE) + "入场券");
        tv_time.setText("活动时间：" + getIntent().getStringExtra(TIME));
        tv_address.setText("活动地址：" + getIntent().getStringExtra(ADDRESS));

        // The wrapped action starts the event list and then finishes this screen, so pressing back
        // from the list does not return to the confirmation.
        bn_record.setOnClickListener(new NoDoubleClickListener(v -> {
            MyActivityListActivity.startThis(this);
            finish();
        }));
    }
}
