/*
 * Shows a tabbed list screen for one personal-center mode, picked by the mode id passed in through
 * the intent. A single paged request returns the tab categories. Its observer rebuilds the view
 * pager with an "all" tab followed by one tab per category. Every tab shares one adapter factory,
 * which picks the list adapter from the mode id. The data is refreshed once at setup and again on
 * each login or logout event, because the request includes the current user id.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetPagingData;
import com.norlerio.enterprise.net.core.PagingModelTopData;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.MODE_ID;
import com.norlerio.enterprise.ui.adapter.DonateListAdapter;
import com.norlerio.enterprise.ui.adapter.NewsListAdapter;
import com.norlerio.enterprise.ui.adapter.OrderListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.PersonalCenterGeneralListPager;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class PersonalCenterGeneralListActivity extends BaseActivity {

    /**
     * Intent extra keys written by startThis and read back through getIntent() throughout the
     * activity.
     */
    private static final String INTENT_MODEL_ID = "mode_id";
    private static final String INTENT_TITLE = "title_string";


    /**
     * The title extra is always put, even when title is null, so getIntentTitleString only falls
     * back to the mode's resource title for intents built elsewhere.
     */
    public static void startThis(Context context,String modeId,String title) {
        Intent intent = new Intent(context, PersonalCenterGeneralListActivity.class).putExtra(INTENT_MODEL_ID, modeId);
        intent.putExtra(INTENT_TITLE, title);
        context.startActivity(intent);
    }

    private AppCompatTextView btn_action;
    private StatusLayout v_statusLayout;
    private View appbar, v_statusBar;
    private TitleBar v_title;
    private NorlerioViewPager v_viewPager;
    private TabLayout v_tabLayout;
    private ViewPagerAdapter viewPagerAdapter;

    /**
     * Only the tab list comes from this request. The page and pageSize arguments are not used:
     * each refresh asks for category "0", page 1, size 1 for the current user, and the observer
     * reads only getTopData().
     */
    private NetPagingData<ContextDataInfo> tabListData = new NetPagingData<ContextDataInfo>() {
        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int page, int pageSize) {
            return API.create(Init.class).pageListForPersonCenter(getIntent().getStringExtra(INTENT_MODEL_ID),"0", 1, 1,UserHelper.getUserId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center_general_list);
        initView();
        initData();
    }

    private void initView() {
        btn_action = findViewById(R.id.btn_action);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        appbar = findViewById(R.id.appbar);
        v_statusBar = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusBar);
        v_title = findViewById(R.id.v_title);
        v_viewPager = findViewById(R.id.v_viewPager);
        v_tabLayout = findViewById(R.id.v_tabLayout);
    }
    private String getModeId(){
        return getIntent().getStringExtra(INTENT_MODEL_ID);
    }

    /**
     * hasExtra checks the key, not the value. A title extra explicitly set to null therefore
     * returns null here instead of the resource title from MODE_ID.Util.
     */
    private String getIntentTitleString(){
        if(!getIntent().hasExtra(INTENT_TITLE)){
            return getString(MODE_ID.Util.titleStringRes(getContext(), getModeId()));
        }
        return  getIntent().getStringExtra(INTENT_TITLE);

    }

    private void initData() {

        v_title.showBackButton();
        v_statusBar.setVisibility(View.VISIBLE);

        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
        v_viewPager.setScrollable(true);
        tabListData.bindErrorViewWithoutNoData(this, v_statusLayout);

        // Each result rebuilds every pager from scratch, so a refresh after login or logout never
        // leaves stale tabs. The first pager is the "all" tab with type id "0".
        tabListData.observe(this, model -> {
            viewPagerAdapter.removeAllPager();
            viewPagerAdapter.addPager(new PersonalCenterGeneralListPager(getContext(), this, getModeId(), "0", getString(R.string.activity_list_tab_name_all), adapterCreator));
            // Each top-data entry becomes a tab. Its type_id filters the pager's list and its
            // info_type is the tab label.
            for (PagingModelTopData pagingModelTopData : model.getTopData()) {
                viewPagerAdapter.addPager(new PersonalCenterGeneralListPager(getContext(), this, getModeId(), pagingModelTopData.getType_id(), pagingModelTopData.getInfo_type(), adapterCreator));
            }
            viewPagerAdapter.notifyDataSetChanged();

            // After a rebuild, this moves the pager back to the first ("all") tab.
            if (viewPagerAdapter.getCount() > 0) {
                v_viewPager.setCurrentItem(0);
            }
        });

        refreshData();
        // Login and logout both trigger refreshData, since the request and the pagers depend on
        // UserHelper.getUserId().
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                refreshData();
            }
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogout(OnLogoutEvent event) {
                refreshData();
            }
        });
    }

    /**
     * This returns early without requesting when the mode id is missing or empty. In that case no
     * pagers are built, so adapterCreator never runs against an empty id.
     */
    private void refreshData() {
        if (getContext() == null || StringUtils.isEmpty(getModeId())) return;
        v_title.setTitle(getIntentTitleString());
        tabListData.refresh();
        btn_action.setVisibility(View.GONE);
    }

    /**
     * Each pager calls this factory to make its list adapter. Mode "127" gets DonateListAdapter,
     * "130" gets OrderListAdapter, and any other id gets NewsListAdapter, so all tabs of one
     * screen share one adapter type.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, t) -> {
        switch (getIntent().getStringExtra(INTENT_MODEL_ID)) {
            case "127"://捐赠
                return new DonateListAdapter(context);
            case "130":
                return new OrderListAdapter(context);
            default:
                return new NewsListAdapter(context);
        }
    };
}
