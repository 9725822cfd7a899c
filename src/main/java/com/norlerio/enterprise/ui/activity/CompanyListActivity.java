/*
 * Shows the current user's companies as a paged list, 20 per page, through a NetPagingData. The
 * paging object is created with the activity and its first refresh is fired in the instance
 * initializer, before onCreate. initData then binds the status view, the pull-to-refresh layout
 * and the adapter to it.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.Company;
import com.norlerio.enterprise.ui.adapter.CompanyListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CompanyListActivity extends BaseActivity {

    private NorlerioRecyclerView v_list;
    /**
     * Each page request sends the user id, two empty strings and "0", plus the page number and
     * page size supplied by the paging object.
     */
    private NetPagingData<Company> pagingData
            = new NetPagingData<Company>() {
        @Override
        protected Call<ResponsePaging<Company>> onRequestCreate(int page, int pageSize) {
            return API.create(User.class).getCompanyList(UserHelper.getUserId(), "", "",
                    "0", page, pageSize);
        }
    };
    private CompanyListAdapter adapter;
    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private TitleBar v_title;

    {
        // Runs at construction, so the page size is set before the first refresh and the initial
        // request already asks for 20 items.
        pagingData.setPagingSize(20);
        pagingData.refresh();
    }

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, CompanyListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
    }

    private void initData() {
        v_title.showBackButton();
        // The list adapter is added into the recycler view's own adapter rather than set directly,
        // and the field is assigned in the same expression so the observer below can use it.
        v_list.getAdapter().addAdapter(adapter = new CompanyListAdapter(this));
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        // Each page delivered by the paging object is inserted into the adapter, which also
        // triggers the redraw.
        pagingData.observe(this, adapter::insertPagingModelWithNotify);
    }

}
