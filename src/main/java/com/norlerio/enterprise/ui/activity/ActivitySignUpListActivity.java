/*
 * Lists the people signed up for one event, page by page. startThis sends users who are not logged
 * in to the login screen; otherwise it passes the event id, count, title and time as extras.
 * onCreate binds the views and shows title and time. initData then sets up a paging source, binds
 * it to the status and refresh layouts, and appends each loaded page to the adapter.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Activity;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.adapter.ActivitySignUpListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Description 活动报名名单
 */

public class ActivitySignUpListActivity extends FullScreenActivity {

    /**
     * Extra keys, written in startThis and read back in this activity.
     */
    private static final String ID = "id";
    private static final String NUM = "num";
    private static final String TITLE = "title";
    private static final String TIME = "time";

    private Toolbar v_title;
    private SmartRefreshLayout v_refreshLayout;
    private NorlerioRecyclerView v_list;
    private StatusLayout v_statusLayout;
    private TextView tv_num, tv_activity_name, tv_time;

    private ActivitySignUpListAdapter adapter;

    //活动报名列表数据
    private NetPagingData<PersonalData> pagingData = new NetPagingData<PersonalData>() {
        @Override
        protected Call<ResponsePaging<PersonalData>> onRequestCreate(int index, int pagingSize) {
            // Each page request is rebuilt from the current user id, the event id extra, the page
            // index and the page size set in initData.
            return API.create(Activity.class).getActivityList(UserHelper.getUserId(), ActivitySignUpListActivity.this.getIntent().getStringExtra(ID), index, pagingSize);
        }
    };

    public static void startThis(Context context, String activityId, String num, String title, String time) {
        // Without a login the list is not opened; the login screen starts instead and the event
        // extras are dropped.
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
        } else {
            Intent intent = new Intent(context, ActivitySignUpListActivity.class);
            intent.putExtra(ID, activityId);
            intent.putExtra(NUM, num);
            intent.putExtra(TITLE, title);
            intent.putExtra(TIME, time);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_list);

        initView();
        initData();
    }

    private void initView() {
        v_title = findViewById(R.id.v_title);
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        // This id is taken from the com.norlerio.shanrongzhilian R class, not from this package's
        // R.
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        tv_num = findViewById(R.id.tv_num);
        tv_activity_name = findViewById(R.id.tv_activity_name);
        tv_time = findViewById(R.id.tv_time);

        tv_activity_name.setText(getIntent().getStringExtra(TITLE));
        tv_time.setText(getIntent().getStringExtra(TIME));

        v_title.setNavigationOnClickListener(v -> finish());
    }

    private void initData() {
        // The page size is set before refresh is called, and onRequestCreate receives it as
        // pagingSize.
        pagingData.setPagingSize(20);
        pagingData.refresh();

        // The num extra goes through filterEmpty with "0" as the fallback. For num "12" the label
        // reads 已报名（12人）.
        tv_num.setText("已报名（" + StringUtils.filterEmpty(getIntent().getStringExtra(NUM), "0") + "人）");

        // The adapter is added into the list's own adapter instead of being set directly. It is
        // also stored in the field here so the observer below can reach it.
        v_list.getAdapter().addAdapter(adapter = new ActivitySignUpListAdapter(this));

        // Load errors are routed to the status layout, and the refresh layout is bound to the same
        // paging source.
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        // Each page the paging source delivers is inserted into the adapter and the list is
        // notified.
        pagingData.observe(this, data -> adapter.insertPagingModelWithNotify(data));

    }
}
