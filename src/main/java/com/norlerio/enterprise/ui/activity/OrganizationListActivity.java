/*
 * Lists organizations, filtered by province, city and district from a city picker and by a name
 * from the title search. The four req_ fields hold the current filter. The request factory reads
 * them each time a request is built, so every path sets a field, shows loading and calls
 * listData.request() again. Requests come from the instance initializer, the search box, a picker
 * selection and the bound refresh layout. An OnAddOrganizationSuccessEvent finishes this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnAddOrganizationSuccessEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.OrganizationList;
import com.norlerio.enterprise.ui.adapter.OrganizationListAdapter;
import com.norlerio.enterprise.ui.dialog.CityPicker;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithSearch;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 机构列表
 */
public class OrganizationListActivity extends BaseActivity {
    public static void startThis(Context context) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        context.startActivity(new Intent(context, OrganizationListActivity.class));
    }

    // views

    private TitleBarWithSearch v_title;
    private NorlerioRecyclerView v_list;
    private SmartRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;
    private View btn_selectArea;
    private TextView tv_filterArea;

    // data

    private OrganizationListAdapter adapter;
    private NetData<OrganizationList> listData = new NetData<OrganizationList>() {
        @Override
        protected Call<ResponseBase<OrganizationList>> onRequestCreate() {
            // The current filter fields are read when each call is built, not captured once.
            return API.create(Common.class).organizationList(UserHelper.getUserId(), req_state, req_city, req_area, req_name);
        }
    };

    /**
     * Constructed during field initialization; init(this) and the config are applied later, in
     * initPicker, before any click can show it.
     */
    CityPicker mPicker = new CityPicker(this);

    /**
     * All filters start empty. The picker later writes "" for any level it reports as null.
     */
    private String req_state = "";
    private String req_city = "";
    private String req_area = "";
    private String req_name = "";

    {
        // Java runs instance initializers in textual order, so this runs after the req_ filter
        // fields above are assigned, and the first request sends them empty.
        listData.request();
    }

    // Life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_list);
        initView();
        initPicker();
        initData();

        // While this screen is registered, a successful organization add finishes it.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onAddOrganizationSuccess(OnAddOrganizationSuccessEvent event) {
                finish();
            }
        });
    }

    // init

    private void initView() {
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_list = findViewById(R.id.v_list);
        v_title = findViewById(R.id.v_title);
        btn_selectArea = findViewById(R.id.btn_selectArea);
        tv_filterArea = findViewById(R.id.tv_filterArea);
    }

    private void initData() {
        btn_selectArea.setOnClickListener(new NoDoubleClickListener(view -> mPicker.showCityPicker()));
        // The lambda parameter shadows the field, so this.req_name is needed to store it. The area
        // filters stay as they were.
        v_title.setOnSearchClickListener(req_name -> {
            this.req_name = req_name;
            v_statusLayout.loading();
            listData.request();
        });
        // The adapter is appended to the list's own adapter and also kept in the field for the
        // observer.
        v_list.getAdapter().addAdapter(adapter = new OrganizationListAdapter(this));
        listData.bindErrorView(this, v_statusLayout);
        // Ties the refresh layout to listData so it can trigger and end requests.
        listData.bindSmartRefreshLayout(this, v_refreshLayout);
        listData.observe(this, list -> {
            // Status 1 is used for a null or empty result and 2 otherwise. On empty, the adapter
            // is not cleared, so the previous rows stay in it.
            if (list == null || list.getData().size() <= 0)
                v_statusLayout.setStatus(1);
            else {
                v_statusLayout.setStatus(2);
                adapter.setData(list.getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initPicker() {
        mPicker.init(this);
        // The wheel offers province, city and district, starting at 江苏省 / 南京市 / 市辖区.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择地址")
                .titleTextSize(18)
                .titleTextColor("#585858")
                .titleBackgroundColor("#ffffff")
                .confirTextColor("#333333")
                .confirmText("完成")
                .confirmTextSize(14)
                .cancelTextColor("#333333")
                .cancelText("取消")
                .cancelTextSize(14)
                .province("江苏省")
                .city("南京市")
                .district("市辖区")
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .drawShadows(false)
                .setLineColor("#F0F0F0")
                .setLineHeigh(5)
                .setShowGAT(true)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .build();
        mPicker.setConfig(cityConfig);
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Null levels become "". For example, 江苏省, 南京市 and a null district give the label
                // 江苏省南京市 and an empty req_area. The name search is kept.
                req_state = province == null ? "" : province.getName();
                req_city = city == null ? "" : city.getName();
                req_area = district == null ? "" : district.getName();
                tv_filterArea.setText(String.format("%s%s%s",
                        StringUtils.filterEmpty(req_state, ""),
                        StringUtils.filterEmpty(req_city, ""),
                        StringUtils.filterEmpty(req_area, "")));
                v_statusLayout.loading();
                listData.request();
            }

            @Override
            public void onCancel() {
                // Cancelling only hides the picker; the filter fields and label stay unchanged.
                mPicker.hide();
            }
        });
    }
}
