/*
 * Builds the personal-center screen from a fixed layout of menu rows. Each row opens its own
 * activity, and rows are shown or hidden by app branch and by the user's profile flags. The
 * profile is fetched through personalIndexProvider at construction, when the fragment is shown
 * again, after a successful login and after a successful edit. Each delivered profile goes through
 * refreshData, which toggles the review and service-provider rows and hands the data to the header
 * adapter. Logout skips the network and feeds refreshData a blank profile. initViews must run
 * before initData, which needs v_menu_group.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.App;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.event.OnImUnreadMsgNumEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.activity.IMActivity;
import com.norlerio.enterprise.ui.activity.MyActivityListActivity;
import com.norlerio.enterprise.ui.activity.MyCollectionActivity;
import com.norlerio.enterprise.ui.activity.MyDockActivity;
import com.norlerio.enterprise.ui.activity.MyEnquiryListActivity;
import com.norlerio.enterprise.ui.activity.MyNeedsActivity;
import com.norlerio.enterprise.ui.activity.MyReviewListActivity;
import com.norlerio.enterprise.ui.activity.Organizational_ManagementActivity;
import com.norlerio.enterprise.ui.activity.PersonalCenterGeneralListActivity;
import com.norlerio.enterprise.ui.activity.ServiceProviderColumnActivity;
import com.norlerio.enterprise.ui.activity.ServiceProvidersListActivity;
import com.norlerio.enterprise.ui.activity.SettingActivity;
import com.norlerio.enterprise.ui.adapter.MyHeaderAdapter;
import com.norlerio.enterprise.ui.view.PersonalPropsItemLiteView;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 个人中心
 */
public class MyFragment extends BaseFragment {

    /**
     * Recycler that hosts the header adapter; it is assigned only in initViews, so initData must
     * not run before that.
     */
    private NorlerioRecyclerView v_menu_group;

    /**
     * The user id is read inside onRequestCreate rather than kept in a field, so each call is
     * built for whoever is logged in at that moment.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    /**
     * Receives every profile passed to refreshData, including the blank one built on logout.
     */
    private MyHeaderAdapter personalCenterHeaderAdapter;

    /**
     * Starts the profile request before onCreate has inflated any view, and guests skip it; the
     * result reaches refreshData only through the observer that initData registers.
     */
    public MyFragment() {
        if (UserHelper.hasLogin()) {
            personalIndexProvider.request();
        }
        personalCenterHeaderAdapter = new MyHeaderAdapter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Refetches each time the fragment becomes visible again, so edits made on other screens
        // appear; hiding the fragment, or being logged out, triggers nothing.
        if (!hidden && UserHelper.hasLogin()) {
            personalIndexProvider.request();
        }
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_persional_center1);
        // initViews comes first because initData uses v_menu_group, which initViews assigns.
        initViews();
        initData();
    }

    private void initViews() {
        v_menu_group = (NorlerioRecyclerView) findViewById(R.id.v_menu_group);

        //服务商注册
        findViewById(R.id.v_serviceprovider).setOnClickListener(new NoDoubleClickListener(v -> {
            // The registration link carries the current user id as its member_id query value, read
            // at click time.
            String url = "https://mch.provider.example/register/regiteronlinemch?appname=shanrongzhilian&member_id="+UserHelper.getUserId();
            WebBrowserActivity.startThis(getContext(), url);
        }));

        //服务商消息栏目
        findViewById(R.id.v_serviceprovidermsg).setOnClickListener(new NoDoubleClickListener(v -> {
            ServiceProviderColumnActivity.startThis(getContext());
        }));

        //我的审核
        findViewById(R.id.v_examine).setOnClickListener(new NoDoubleClickListener(v -> {
            MyReviewListActivity.startThis(getActivity());
        }));

        //我的活动
        findViewById(R.id.v_activity).setOnClickListener(new NoDoubleClickListener(v -> {
            MyActivityListActivity.startThis(getContext());
        }));

        //我的项目
        findViewById(R.id.v_demand).setOnClickListener(new NoDoubleClickListener(v -> {
            MyNeedsActivity.startThis(getActivity());
        }));

        //我的对接
        findViewById(R.id.v_docking).setOnClickListener(new NoDoubleClickListener(v -> {
            MyDockActivity.startThis(getActivity());
        }));

        //我的收藏
        findViewById(R.id.v_collection).setOnClickListener(new NoDoubleClickListener(v -> {
            MyCollectionActivity.startThis(getActivity());
        }));

        //组织管理
        findViewById(R.id.v_organization).setOnClickListener(new NoDoubleClickListener(v -> {
            Organizational_ManagementActivity.startThis(getActivity());
        }));

        //服务商列表
        findViewById(R.id.v_serviceproviderslist).setOnClickListener(new NoDoubleClickListener(v -> {
            ServiceProvidersListActivity.startThis(getActivity());
        }));
        //服务专区
        findViewById(R.id.v_services).setOnClickListener(new NoDoubleClickListener(v -> {

        }));
        //设置
        findViewById(R.id.v_setting).setOnClickListener(new NoDoubleClickListener(v -> {
            SettingActivity.startThis(getActivity());
        }));
        //我的聊天
        findViewById(R.id.v_myMessage).setOnClickListener(new NoDoubleClickListener(v -> {
            // This row is visible only on the luoyi branch; that visibility is set further down in
            // this method.
            IMActivity.startActivity(v.getContext());
        }));
        //我的询价
        findViewById(R.id.v_enquiry).setOnClickListener(new NoDoubleClickListener(v -> {
            MyEnquiryListActivity.startActivity(v.getContext());
        }));

        //我的捐赠
        findViewById(R.id.v_myDonate, it -> {
            // The two-argument findViewById hands the found row in as it, so the click wiring and
            // the visibility share one lookup; only the shanrongzhilian branch shows this row.
            it.setOnClickListener(new NoDoubleClickListener(v -> {
                // The literal code and the title are passed as given to the shared list screen;
                // the reservation row below reuses that screen with its own code and title.
                PersonalCenterGeneralListActivity.startThis(v.getContext(), "127", "我的捐赠");
            }));
            //产福通隐藏掉我的捐赠
            if (App.equalsCurrentBranch(App.BRANCH.shanrongzhilian))
                it.setVisibility(View.VISIBLE);
            else
                it.setVisibility(View.GONE);
        });

        //我的预约
        findViewById(R.id.v_reservation, it -> {
            // Same pattern as the donation row: different code and title, same
            // shanrongzhilian-only visibility.
            it.setOnClickListener(new NoDoubleClickListener(v -> {
                PersonalCenterGeneralListActivity.startThis(v.getContext(), "130", "我的预约");
            }));
            //产福通隐藏掉我的预约
            if (App.equalsCurrentBranch(App.BRANCH.shanrongzhilian))
                it.setVisibility(View.VISIBLE);
            else
                it.setVisibility(View.GONE);
        });


        //只有luoyi显示我的消息
        if (App.equalsCurrentBranch(App.BRANCH.luoyi))
            findViewById(R.id.v_myMessage).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.v_myMessage).setVisibility(View.GONE);

        //qingqilian和shanrongzhilian有组织管理
        if(App.equalsCurrentBranch(App.BRANCH.qingqilian)
                ||App.equalsCurrentBranch(App.BRANCH.shanrongzhilian)) {
            // This row is only ever made visible here; on other branches nothing hides it, so it
            // keeps whatever visibility the layout declares.
            findViewById(R.id.v_organization).setVisibility(View.VISIBLE);
        }

        //产福通有服务商列表
        if(App.equalsCurrentBranch(App.BRANCH.chanfutong)) {
            // Likewise only shown on chanfutong and never hidden in code, so other branches rely
            // on the layout's visibility.
            findViewById(R.id.v_serviceproviderslist).setVisibility(View.VISIBLE);
        }

        //产福通有我的发现
        if(App.equalsCurrentBranch(App.BRANCH.chanfutong)) {
            View v_myFoundList = findViewById(R.id.v_myFoundList);
            v_myFoundList.setVisibility(View.VISIBLE);
            // On chanfutong the row is shown but its click only shows a toast, and unlike the
            // other rows it is not wrapped in NoDoubleClickListener.
            v_myFoundList.setOnClickListener( v ->{
                CustomToast.showShort("此功能尚未上线，敬请期待！");
            });
        }

        //产福通没有我的发现
        if(!App.equalsCurrentBranch(App.BRANCH.chanfutong)) {
            // Together with the block above, every branch ends up setting this row's visibility
            // explicitly.
            View v_myFoundList = findViewById(R.id.v_myFoundList);
            v_myFoundList.setVisibility(View.GONE);
        }

        }

    private void initData() {
        // Hides the review row up front; it reappears only when a logged-in refreshData receives a
        // profile with check_flag "1".
        setMyReviewIsVisible(false);

        // Appends the header adapter to the recycler's adapter; this fragment adds no other
        // adapter.
        v_menu_group.getAdapter().addAdapter(personalCenterHeaderAdapter);

        // Each handler sits in its own anonymous Subscribe object registered against this
        // fragment; the login, logout and edit handlers either refetch or reset.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnLoginEvent(OnLoginEvent onLoginEvent) {
                if (onLoginEvent.isSuccess()) {
                    // A failed login leaves the screen as it was.
                    personalIndexProvider.request();
                }
            }
        });

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnLogoutEvent(OnLogoutEvent onLogoutEvent) {
                if (onLogoutEvent.isLogout()) {
                    // Builds an empty profile instead of fetching. If hasLogin is already false,
                    // refreshData hides review, shows the provider message row and hides
                    // registration. If hasLogin is still true, check_flag "0" hides review, and
                    // the unset service_flag matches neither "1" nor "0", so the provider rows
                    // stay as they were.
                    PersonalData data = new PersonalData();
                    data.setCheck_flag("0");
                    refreshData(data);
                }
            }
        });

        EventBus.register(this, new Subscribe() {

            @com.squareup.otto.Subscribe
            public void setOnEditInformationEvent(OnEditInformationEvent onEditInformationEvent) {
                if (onEditInformationEvent.isSuccess()) {
                    // Refetch after a successful profile edit so the header shows the new values.
                    personalIndexProvider.request();
                }
            }
        });

        // Every profile the provider delivers, whatever triggered the request, is routed to
        // refreshData, with this fragment passed as the owner.
        personalIndexProvider.observe(this, it -> {
            refreshData(it);
        });

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onEvent(OnImUnreadMsgNumEvent event) {
                // Looks up v_myMessage again on every event and casts it, so that id must be a
                // PersonalPropsItemLiteView in the layout; the count is set even on branches where
                // the row is hidden.
                PersonalPropsItemLiteView personalPropsItemLiteView = (PersonalPropsItemLiteView) findViewById(R.id.v_myMessage);
                personalPropsItemLiteView.setUnreadMessageCount(event.getNum());
            }
        });
    }

    /**
     * 我的审核开关
     */
    private void setMyReviewIsVisible(boolean isVisible) {
        if (isVisible) {
            // GONE rather than INVISIBLE, so a hidden review row takes no space in the layout.
            findViewById(R.id.v_examine).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_examine).setVisibility(View.GONE);
        }
    }

    private void refreshData(PersonalData personalData) {
        if (UserHelper.hasLogin()) {
            // "1".equals is null-safe, so a missing check_flag counts as not a reviewer. For
            // example, "1" shows v_examine, while "0" or null hides it.
            setMyReviewIsVisible("1".equals(personalData.getCheck_flag()));
            // service_flag "1" shows the message column in place of registration, and "0" shows
            // registration in place of the column; any other value, null included, leaves both
            // rows untouched.
            if ("1".equals(personalData.getService_flag())) {
                findViewById(R.id.v_serviceprovidermsg).setVisibility(View.VISIBLE);
                findViewById(R.id.v_serviceprovider).setVisibility(View.GONE);
            } else if ("0".equals(personalData.getService_flag())) {
                findViewById(R.id.v_serviceprovidermsg).setVisibility(View.GONE);
                findViewById(R.id.v_serviceprovider).setVisibility(View.VISIBLE);
            }
        }else{
            // Guests get the same two rows as a provider: message column shown, registration
            // hidden.
            setMyReviewIsVisible(false);
            findViewById(R.id.v_serviceprovidermsg).setVisibility(View.VISIBLE);
            findViewById(R.id.v_serviceprovider).setVisibility(View.GONE);
        }
        // The header gets the data in every case, including the blank logout profile.
        personalCenterHeaderAdapter.setData(personalData);

    }
}
