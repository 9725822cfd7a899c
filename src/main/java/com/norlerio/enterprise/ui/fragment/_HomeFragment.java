/*
 * Fills a single recycler view with a stack of home-screen sections, all taken from one home
 * request. Four header adapters are created in a fixed order and kept in adapterList. When data
 * arrives, notifyHomeData fills three of them and then appends one section adapter for each
 * recognised context entry, in the order the response lists them. The request is issued on
 * construction and on every resume. It is also issued on refresh, login and logout events, which
 * first discard the shown list and build new adapter instances. Responses reach notifyHomeData
 * only through the observer registered in initData.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.event.RequestRefreshHomeDataEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.BannerInfo;
import com.norlerio.enterprise.net.obj.ContextData;
import com.norlerio.enterprise.net.obj.HomeResponse;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.adapter.BaseHomeListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeAchievementsListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeActivityListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeBannerListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeCompanyNeedsListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeEnquiryListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeFunctionListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeMessageListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeNewsListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeOrderListAdapter;
import com.norlerio.enterprise.ui.adapter.HomePolicyListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeProjectDeclaraListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeQuestionnaireListAdapter;
import com.norlerio.enterprise.ui.adapter.HomeStudySpaceListAdapter;
import com.norlerio.enterprise.ui.view.BannerRecyclerView;
import com.norlerio.enterprise.ui.view.CustomRefreshLayout;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.utils.LocationHelper;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class _HomeFragment extends BaseFragment {

    private NorlerioRecyclerView v_content;
    private CustomRefreshLayout v_refreshLayout;
    private StatusLayout v_statusLayout;

    /**
     * Longitude, latitude and user id are read each time a request is created, so a request made
     * after login, logout or a location change sends the current values.
     */
    private NetData<HomeResponse> netDataHome = new NetData<HomeResponse>() {
        @Override
        protected Call<ResponseBase<HomeResponse>> onRequestCreate() {
            return API.create(Init.class).home(LocationHelper.getLongitude(), LocationHelper.getLatitude(), UserHelper.getUserId());
        }
    };
    private HomeFunctionListAdapter homeFunctionListAdapter;
    private HomeBannerListAdapter homeBannerListAdapter;
    private HomeOrderListAdapter homeOrderListAdapter;
    private HomeMessageListAdapter homeMessageListAdapter;
    private HomeCompanyNeedsListAdapter homeCompanyNeedsListAdapter_119;
    private HomeCompanyNeedsListAdapter homeCompanyNeedsListAdapter_121;
    private HomeEnquiryListAdapter homeEnquiryListAdapter;
    private HomeProjectDeclaraListAdapter homeProjectDeclaraListAdapter;
    private HomeAchievementsListAdapter homeAchievementsListAdapter;
    private HomeQuestionnaireListAdapter homeQuestionnaireListAdapter;
    private HomeActivityListAdapter homeActivityListAdapter;
    private HomeNewsListAdapter homeNewsListAdapter;
    private HomeStudySpaceListAdapter homeStudySpaceListAdapter;
    private HomePolicyListAdapter homePolicyListAdapter;

    /**
     * Holds only the header adapters (banner, function, order, message) in display order. Section
     * adapters are never added to it, so every response builds on this same prefix.
     */
    private List<DelegateAdapter.Adapter> adapterList;

    @Deprecated
    public _HomeFragment() {
        // Starts loading as soon as the fragment is constructed, before any view exists.
        netDataHome.request();
        adapterList = new ArrayList<>();
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up first because initData binds the status and refresh layouts and
        // calls into the adapter of v_content.
        initView();
        initData();
    }


    private void initView() {
        v_content = findViewById(R.id.v_content);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        v_refreshLayout = findViewById(R.id.v_refreshLayout);
    }


    private void initData() {
        initAdapter();

        // Only pull-to-refresh is offered; loading more at the bottom is switched off.
        v_refreshLayout.setEnableLoadMore(false);
        netDataHome.bindErrorView(this, v_statusLayout);
        netDataHome.bindSmartRefreshLayout(this, v_refreshLayout);
        netDataHome.observe(getViewLifecycleOwner(), this::notifyHomeData);

        // Refresh, login and logout are handled the same way: clear the shown list and rebuild its
        // adapters, then request again. This keeps sections from the previous user or response
        // from staying visible while the new data loads.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(RequestRefreshHomeDataEvent event) {
                clearHomeData();
                netDataHome.request();
            }
        });

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                clearHomeData();
                netDataHome.request();
            }
        });

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogout(OnLogoutEvent event) {
                clearHomeData();
                netDataHome.request();
            }
        });
    }

    private void initAdapter() {
        // Creates a new list and new adapter instances on every call, so clearHomeData can drop
        // every adapter that still holds old data. The two company-needs adapters differ only by
        // the model id string passed in. Section adapters are created here but are attached only
        // in notifyHomeData.
        adapterList = new ArrayList<>();
        adapterList.add(homeBannerListAdapter = new HomeBannerListAdapter(getContext(), this));
        adapterList.add(homeFunctionListAdapter = new HomeFunctionListAdapter(getContext()));
        adapterList.add(homeOrderListAdapter = new HomeOrderListAdapter(getContext()));
        adapterList.add(homeMessageListAdapter = new HomeMessageListAdapter());
        homeCompanyNeedsListAdapter_119 = new HomeCompanyNeedsListAdapter(getContext(), "119");
        homeCompanyNeedsListAdapter_121 = new HomeCompanyNeedsListAdapter(getContext(), "121");
        homeEnquiryListAdapter = new HomeEnquiryListAdapter(getContext());
        homeProjectDeclaraListAdapter = new HomeProjectDeclaraListAdapter(getContext());
        homeAchievementsListAdapter = new HomeAchievementsListAdapter(getContext());
        homeQuestionnaireListAdapter = new HomeQuestionnaireListAdapter(getContext());
        homeActivityListAdapter = new HomeActivityListAdapter(getContext());
        homeNewsListAdapter = new HomeNewsListAdapter(getContext());
        homeStudySpaceListAdapter = new HomeStudySpaceListAdapter(getContext());
        homePolicyListAdapter = new HomePolicyListAdapter(getContext());

        // Until a response arrives, the list contains just the header adapters.
        v_content.getAdapter().setAdapters(adapterList);
    }

    private void clearHomeData() {
        // Empties the combined adapter and redraws before rebuilding, so old sections disappear at
        // once rather than when the next response lands.
        v_content.getAdapter().clear();
        v_content.getAdapter().notifyDataSetChanged();
        initAdapter();
    }

    private void notifyHomeData(HomeResponse data) {
        v_statusLayout.setStatus(2);
        // Ends the pull-to-refresh animation whether the load began from a pull, a resume or an
        // event.
        v_refreshLayout.finishRefresh();

        homeFunctionListAdapter.setData(data.getNavigation().getTop_menu());
        homeFunctionListAdapter.notifyDataSetChanged();

        // Banner taps are routed by model id. An empty id does nothing, and "0" opens pic_url in
        // WebBrowserActivity. Any other id, for example "118", is passed to
        // PushIntentHelper.actionExec together with the project id.
        homeBannerListAdapter.setData(data.getNavigation().getBannerinfo(), new BannerRecyclerView.Parser<BannerInfo>() {
            @Override
            public String getImgUri(BannerInfo item) {
                return item.getPic();
            }

            @Override
            public void onClick(BannerInfo item) {
                if (!StringUtils.isEmpty(item.getModel_id())) {
                    switch (item.getModel_id()) {
                        case "0": //网页
                            WebBrowserActivity.startThis(getContext(), item.getPic_url());
                            break;
                        default://其他
                            PushIntentHelper.actionExec(requireContext(), false, item.getModel_id(), null, item.getProject_id());
                            break;
                    }
                }
            }
        });
        homeBannerListAdapter.notifyDataSetChanged();

        homeOrderListAdapter.setData(data.getOrder_data());
        homeOrderListAdapter.notifyDataSetChanged();

        // Works on a copy so that appending sections leaves the header prefix in this.adapterList
        // untouched. The local name shadows the field for the rest of the method.
        List<DelegateAdapter.Adapter> adapterList = new ArrayList<>(this.adapterList);
        // Context entries keep the server's order. For example, entries with model ids "120",
        // "999" and "112" yield banner, function, order, message, policy and news; "999" matches
        // no case and is skipped. A repeated id adds the same adapter instance twice, and both
        // positions show the data of the later entry.
        for (ContextData contextData : data.getContext_data()) {
            BaseHomeListAdapter adapter = null;
            switch (contextData.getModel_id()) {
                case "112":    //新闻公告
                    adapter = homeNewsListAdapter;
                    break;
                case "110":    //课堂讲堂
                    adapter = homeStudySpaceListAdapter;
                    break;
                case "109":    //问卷列表
                    adapter = homeQuestionnaireListAdapter;
                    break;
                case "108":    //近期活动
                    adapter = homeActivityListAdapter;
                    break;
                case "121":    //企业需求:121
                    adapter = homeCompanyNeedsListAdapter_121;
                    break;
                case "119":    //119:企业需求
                    adapter = homeCompanyNeedsListAdapter_119;
                    break;
                case "120":    //政策资讯
                    adapter = homePolicyListAdapter;
                    break;
                case "118":    //在线项目申报
                    adapter = homeProjectDeclaraListAdapter;
                    break;
                case "115":    //项目成果转化
                    adapter = homeAchievementsListAdapter;
                    break;
                case "111":    //询价征集
                    adapter = homeEnquiryListAdapter;
                    break;
            }
            if (adapter != null) {
                adapter.setData(contextData.getInfo());
                adapter.setTitle(contextData.getModel_name());
                adapterList.add(adapter);
            }
        }

        // Replaces the whole adapter set, so any section absent from this response disappears from
        // the list.
        v_content.getAdapter().setAdapters(adapterList);
        v_content.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        setDarkStatusBarFont(true);

        // Requests again each time the fragment resumes, so returning from another screen reloads
        // the home data.
        netDataHome.request();
    }
}
