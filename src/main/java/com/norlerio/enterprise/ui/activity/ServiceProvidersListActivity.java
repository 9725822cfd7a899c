/*
 * Lists companies in pages of 20, with a search box that filters by name. A NetPagingData builds
 * each page request from the current req_name and is told to load in an instance initializer,
 * before onCreate. initData then binds that paging data to the status layout, the pull-to-refresh
 * layout, the list adapter and the total-count label. Every page result reaches those views
 * through the observers registered there.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.Company;
import com.norlerio.enterprise.ui.adapter.CompanyListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithSearch;
import com.norlerio.enterprise.utils.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ServiceProvidersListActivity extends BaseActivity {

    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private NorlerioRecyclerView v_list;
    private TitleBarWithSearch v_title;
    private CompanyListAdapter adapter;
    private TextView tv_total;

    /**
     * Name filter sent with every page request; it starts empty and each search replaces it.
     */
    private String req_name = "";

    /**
     * onRequestCreate builds each page's call from the given page index and size. Because it reads
     * req_name at that moment, a refresh after a search asks for the filtered list. The empty
     * string and "1" arguments are fixed.
     */
    private NetPagingData<Company> pagingData =
            new NetPagingData<Company>() {

                @Override
                protected Call<ResponsePaging<Company>> onRequestCreate(int pagesIndex, int pagingSize) {
                    return API.create(User.class)
                            .getCompanyList(
                                    UserHelper.getUserId(),
                                    "",
                                    req_name,
                                    "1",
                                    pagesIndex,
                                    pagingSize);
                }
            };

    {
        // Instance initializers run during construction, before onCreate, so this refresh is
        // issued before any view or observer is bound in initData.
        pagingData.setPagingSize(20);
        pagingData.refresh();
    }

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, ServiceProvidersListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_providers_list);
        initView();
        initData();
    }

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
        tv_total = findViewById(R.id.tv_total);
    }


    private void initData() {
        // A search stores the new filter, puts the status layout into its loading state and
        // refreshes the paging data, which rebuilds requests with that filter.
        v_title.setOnSearchClickListener(req_name -> {
            this.req_name = req_name;
            v_statusLayout.loading();
            pagingData.refresh();
        });
        // The adapter is assigned here because the method reference
        // adapter::insertPagingModelWithNotify below is evaluated at once; it would throw
        // NullPointerException if adapter were still null.
        v_list.getAdapter().addAdapter(adapter = new CompanyListAdapter(this));
        pagingData.bindErrorView(this, v_statusLayout);
        pagingData.bindSmartRefreshLayout(this, v_refreshLayout);
        pagingData.observe(this, adapter::insertPagingModelWithNotify);
        pagingData.observe(this, new Observer<PagingModel<Company>>() {
            @Override
            public void onChanged(PagingModel<Company> model) {
                // Each model update overwrites the label with the total count, turned into text by
                // concatenating it with an empty string.
                tv_total.setText(model.getTotalCount()+"");
            }
        });

    }

}
