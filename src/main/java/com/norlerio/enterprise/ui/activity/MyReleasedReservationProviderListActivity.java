/*
 * Shows the providers of one reservation target in a single list, under the target's name. netData
 * builds its request from the user id plus the mode and target ids held in the intent, and the
 * request starts at the top of onCreate. initData then attaches the adapter, binds the status and
 * refresh layouts to netData, and observes results. Each result's service_data is fed to the
 * adapter, and the result also chooses the status.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.MyReleasedReservationProviderListResp;
import com.norlerio.enterprise.ui.adapter.MyReleasedReservationProviderListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyReleasedReservationProviderListActivity extends BaseActivity {

    private static final String INTENT_MODE_ID = "mode_id";
    private static final String INTENT_TARGET_ID = "targetId";
    private static final String INTENT_TARGET_NAME = "targetName";

    /**
     * Logged-out users are sent to login. Otherwise the three values travel as intent extras,
     * which are read by the request and by initData.
     */
    public static void startThis(Context context, String mode_id, String targetId, String targetName) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            context.startActivity(new Intent(context, MyReleasedReservationProviderListActivity.class)
                    .putExtra(INTENT_MODE_ID, mode_id)
                    .putExtra(INTENT_TARGET_ID, targetId)
                    .putExtra(INTENT_TARGET_NAME, targetName)
            );
        }
    }

    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;
    private TitleBar v_title;
    private TextView tv_companyName;

    private NetData<MyReleasedReservationProviderListResp> netData = new NetData<MyReleasedReservationProviderListResp>() {
        @Override
        protected Call<ResponseBase<MyReleasedReservationProviderListResp>> onRequestCreate() {
            // Reads the intent on every request, so each refresh reuses the same mode and target
            // ids.
            Call<ResponseBase<MyReleasedReservationProviderListResp>> ret = API.create(User.class).myReleasedReservationProviderList(
                    UserHelper.getUserId(), getIntent().getStringExtra(INTENT_MODE_ID), getIntent().getStringExtra(INTENT_TARGET_ID)
            );
            return ret;
        }
    };
    private MyReleasedReservationProviderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView. onRequestCreate needs only the intent, which is already
        // available, and the observers are registered later in initData.
        netData.request();
        setContentView(R.layout.activity_my_released_reservation_provider_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        // This id comes from the com.norlerio.shanrongzhilian R class, not this package's R.
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
        tv_companyName = findViewById(R.id.tv_companyName);
    }

    private void initData() {

        v_title.showBackButton();
        v_title.setTitle("我的预约");

        tv_companyName.setText(getIntent().getStringExtra(INTENT_TARGET_NAME));

        // The adapter field is assigned inline here, and it must be set before the observer below
        // runs, because that callback uses it. The adapter is also given the target id.
        v_list.getAdapter().addAdapter(adapter = new MyReleasedReservationProviderListAdapter(this, getIntent().getStringExtra(INTENT_TARGET_ID)));


        netData.bindErrorView(this, v_statusLayout);
        netData.bindSmartRefreshLayout(this, v_refreshLayout);

        netData.observe(this, resp -> {
            // service_data is handed to the adapter even when it is null or empty. The check below
            // then picks status 2 for a non-empty list and status 1 with the no-data message
            // otherwise.
            adapter.setData(resp.getService_data());
            adapter.notifyDataSetChanged();
            if (resp.getService_data() != null && resp.getService_data().size() > 0) {
                v_statusLayout.setStatus(2);
            } else {
                v_statusLayout.setStatus(1);
                v_statusLayout.setStatusMessage("暂无数据");
            }
        });

    }


}
