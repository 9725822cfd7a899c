/*
 * Shows one content type, chosen by a model id, as tabbed list pages. There is an "all" tab
 * followed by one tab per category found in the top data of a one-item page request. The model id
 * comes from the "model_id" argument or from initModeId. refreshData then sets the title, reloads
 * the tab categories and decides whether the action button shows. Each tab page builds its list
 * adapter through adapterCreator, which picks the adapter class from the current model id, and
 * login and logout events run refreshData again.
 */
package com.norlerio.enterprise.ui.fragment.normallist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.StatefulFragment;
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
import com.norlerio.enterprise.ui.activity.EnterpriseNeedsActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.MainActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.adapter.ActivityListAdapter;
import com.norlerio.enterprise.ui.adapter.CompanyNeedsListAdapter;
import com.norlerio.enterprise.ui.adapter.DonateListAdapter;
import com.norlerio.enterprise.ui.adapter.EnquiryListAdapter;
import com.norlerio.enterprise.ui.adapter.NewsListAdapter;
import com.norlerio.enterprise.ui.adapter.OrderListAdapter;
import com.norlerio.enterprise.ui.adapter.PolicyListAdapter;
import com.norlerio.enterprise.ui.adapter.ProjectDeclaraListAdapter;
import com.norlerio.enterprise.ui.adapter.QuestionListAdapter;
import com.norlerio.enterprise.ui.adapter.ScientificProjectListAdapter;
import com.norlerio.enterprise.ui.adapter.ServiceInfoListAdapter;
import com.norlerio.enterprise.ui.adapter.ShowAdapter;
import com.norlerio.enterprise.ui.adapter.StudySpaceListAdapter;
import com.norlerio.enterprise.ui.adapter.VideoListAdapter;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.ui.view.ViewPagerAdapter.ViewPagerAdapter;
import com.norlerio.enterprise.ui.view.pager.BaseListWithTabPager;
import com.norlerio.enterprise.ui.view.pager.NormalListPager;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.android.material.tabs.TabLayout;

public class NormalListFragment extends StatefulFragment<State> {

    private View appbar;
    private View v_statusBar;
    private TitleBar v_title;
    private StatusLayout v_statusLayout;
    private NorlerioViewPager v_viewPager;
    private TabLayout v_tabLayout;
    private AppCompatTextView btn_action;


    @Override
    protected State onCreateState() {
        return new State();
    }


    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_normal_list);

        // Views are looked up before initData, which binds them and may call refreshData straight
        // away.
        initView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

    /**
     * Stays null or empty until set through the arguments or initModeId. While it is empty,
     * refreshData returns early and nothing loads.
     */
    private String modeId;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null here, because a null Bundle throws NullPointerException. If the
        // key is missing, modeId is left null.
        modeId = args.getString("model_id");
    }

    /**
     * The title is stored on every call, but a reload happens only when the id is non-empty and
     * differs from the current one. Calling with "121" and then "121" again only changes the
     * stored title, which is applied at the next refreshData. The method returns this so calls can
     * be chained.
     */
    public NormalListFragment initModeId(String modeId, String title) {

        defaultTitle = title;

        if (!StringUtils.isEmpty(modeId) && !modeId.equals(this.modeId)) {
            this.modeId = modeId;
            refreshData();
        }

        return this;
    }

    public boolean isOnLightFullScreenActivity() {
        return getActivity() instanceof FullScreenActivity;
    }

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * When this is empty, refreshData takes the title from MODE_ID.Util for the current model id
     * instead.
     */
    private String defaultTitle;

    private void initData() {

        // Outside FullScreenActivity, the title shows a back button and the status-bar spacer is
        // hidden. Inside it, the spacer is shown, the app bar gets the home top-bar background and
        // the title text turns opaque white.
        if (!isOnLightFullScreenActivity()) {
            v_title.showBackButton();
            v_statusBar.setVisibility(View.GONE);
        } else {
            v_statusBar.setVisibility(View.VISIBLE);
            appbar.setBackgroundResource(R.drawable.bg_home_top_bar);
            v_title.setTitleTextColor(0xFFFFFFFF);
        }

        tabListData.bindErrorViewWithoutNoData(this, v_statusLayout);

        viewPagerAdapter = ViewPagerAdapter.bindViewPagerWithTabLayout(v_viewPager, v_tabLayout);
        v_viewPager.setScrollable(true);

        // Each load rebuilds every tab. All pagers are removed, an "all" tab with type id "0" is
        // added, and then one tab is added per top-data entry, using its type_id and info_type as
        // the title. Two entries therefore give three tabs, and the first tab is selected.
        tabListData.observe(this, model -> {
            viewPagerAdapter.removeAllPager();
            viewPagerAdapter.addPager(new NormalListPager(getContext(), this, modeId, "0"
                    , getString(R.string.activity_list_tab_name_all), adapterCreator));

            for (PagingModelTopData data : model.getTopData()) {
                viewPagerAdapter.addPager(new NormalListPager(getContext(), this, modeId, data.getType_id()
                        , data.getInfo_type(), adapterCreator));
            }

            viewPagerAdapter.notifyDataSetChanged();
            if (viewPagerAdapter.getCount() > 0) {
                v_viewPager.setCurrentItem(0);
            }

        });

        // Loads at once if modeId arrived through the arguments; otherwise nothing loads until
        // initModeId supplies an id.
        refreshData();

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


    private void refreshData() {
        // Returns early when the fragment has no context, for example when initModeId is called
        // before attachment. modeId is still stored in that case, so the refreshData call from
        // initData picks it up later.
        if (getContext() == null) {
            return;
        }

        if (StringUtils.isEmpty(modeId)) {
            return;
        }

        // When no explicit title was given, the title is looked up from the model id.
        if (StringUtils.isEmpty(defaultTitle)) {
            v_title.setTitle(MODE_ID.Util.titleStringRes(getContext(), modeId));
        } else {
            v_title.setTitle(defaultTitle);
        }
        tabListData.refresh();

        // The action button appears only when the host is MainActivity and the model id is "121";
        // in every other case it is hidden. A click from a logged-out user opens login. Otherwise
        // the profile check runs asynchronously and either opens EnterpriseNeedsActivity with an
        // empty argument or shows a toast and opens PersonDataActivity.
        if (getActivity() instanceof MainActivity) {
            // 只有在主界面才会显示的
            switch (modeId) {
                case "121":// 企业需求
                    btn_action.setText("");
                    btn_action.setBackgroundResource(R.mipmap.demand_new);
                    btn_action.setOnClickListener(new NoDoubleClickListener(view -> {
                        if (!UserHelper.hasLogin()) {
                            LoginActivity.startThis(view.getContext());
                            return;
                        }
                        UserHelper.isCompleted(view.getContext(), completed -> {
                            if (completed) {
                                EnterpriseNeedsActivity.startThis(view.getContext(), "");
                            } else {
                                CustomToast.showShort("请完善个人信息");
                                PersonDataActivity.startThis(view.getContext());
                            }
                        });
                    }));
                    btn_action.setVisibility(View.VISIBLE);
                    break;
                default:
                    btn_action.setVisibility(View.GONE);
            }
        } else {
            btn_action.setVisibility(View.GONE);
        }
    }

    /**
     * Runs whenever a pager creates its list and reads modeId at that moment, so pagers built
     * after a model id change get matching adapters. The two company-needs ids share one class and
     * pass their own id to it. Any unlisted id falls back to NewsListAdapter.
     */
    private final BaseListWithTabPager.AdapterCreator adapterCreator = (context, hasListWithTab) -> {
        switch (modeId) {
            case "121":// 企业需求
                return new CompanyNeedsListAdapter(context, "121");
            case "119": //企业需求
                return new CompanyNeedsListAdapter(context, "119");
            case "127":
                return new DonateListAdapter(context);
            case "131": //直播教学
                return new VideoListAdapter(context);
            case "108": //近期活动
                return new ActivityListAdapter(context);
            case "109": //问卷调查
                return new QuestionListAdapter();
            case "118": //在线项目申报
                return new ProjectDeclaraListAdapter(context);
            case "115": //项目成果转化
                return new ScientificProjectListAdapter(context);
            case "111": //询价征集列表
                return new EnquiryListAdapter(context);
            case "112": //新闻公告列表
                return new NewsListAdapter(context);
            case "120": //政策资讯列表
                return new PolicyListAdapter(context);
            case "110":
                return new StudySpaceListAdapter(context);
            case "113": //技术服务列表
                return new ServiceInfoListAdapter(context);
            case "125": //产品展示
                return new ShowAdapter(context);
            case "130": //我的订单
                return new OrderListAdapter(context);
            default:
                return new NewsListAdapter(context);
        }
    };

    /**
     * Used only to fetch the tab categories, since the observer in initData reads nothing but the
     * response's top data. The paging arguments are ignored, and the first page with one item is
     * always requested, with "0" as the second argument.
     */
    private NetPagingData<ContextDataInfo> tabListData = new NetPagingData<ContextDataInfo>() {
        @Override
        protected Call<ResponsePaging<ContextDataInfo>> onRequestCreate(int pageNum, int pageCount) {
            return API.create(Init.class).pageList(modeId, "0", 1, 1);
        }
    };
}
