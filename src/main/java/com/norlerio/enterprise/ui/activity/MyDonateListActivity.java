/*
 * Shows the logged-in user's donation records as a paged list with pull-to-refresh. A
 * NetPagingData builds each page request from the user id, the page number, the page size and the
 * id passed in the launch intent. It feeds every page model into MyDonateListAdapter. Views are
 * bound in onCreate, but loading starts in onResume. A successful cancel-sign-up event on the
 * EventBus triggers another refresh.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnCancelSignUpEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.MyDonateListItem;
import com.norlerio.enterprise.ui.adapter.MyDonateListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Description: [我的捐赠/赞助列表]
 */
public class MyDonateListActivity extends BaseActivity {

    private TitleBar v_title;
    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;

    private static final String INTENT_ID = "data_id";

    /**
     * Users without a login are sent to LoginActivity instead, so this screen is only opened for a
     * logged-in user. data_id travels as the INTENT_ID extra and may be null.
     */
    public static void startThis(Context context, String data_id) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, MyDonateListActivity.class)
                .putExtra(INTENT_ID, data_id)
        );
    }

    /**
     * getIntent() is read inside onRequestCreate, so the extra is looked up each time a page is
     * built. This matters because during construction the activity has no intent attached yet.
     */
    private NetPagingData<MyDonateListItem> pagingData = new NetPagingData<MyDonateListItem>() {

        @Override
        protected Call<ResponsePaging<MyDonateListItem>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).myDonateList(
                    UserHelper.getUserId(),
                    page,
                    pageSize,
                    getIntent().getStringExtra(INTENT_ID)
            );
        }

    };

    /**
     * Each page request asks for 10 items. pagingData is already assigned here because field
     * initializers run before the constructor body.
     */
    public MyDonateListActivity() {
        pagingData.setPagingSize(10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_donate_list);

        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
    }

    private MyDonateListAdapter adapter;

    private void initData() {
        v_title.showBackButton();
        v_list.getAdapter().addAdapter(adapter = new MyDonateListAdapter(this));

        // Ties pagingData's errors to v_statusLayout and its refresh state to v_refreshLayout. The
        // observer then appends each page model to the adapter.
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        pagingData.observe(this, adapter::insertPagingModelWithNotify);

        // Only an event whose isSuccess() is true reloads the list; a failed cancel leaves it
        // unchanged.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onCancelSignUpEvent(OnCancelSignUpEvent event) {
                if (event.isSuccess())
                    pagingData.refresh();
            }
        });
    }

    /**
     * Refreshing on every resume covers the first show after onCreate and later returns from other
     * screens. It is also the only place the initial load is started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pagingData.refresh();
    }

}
