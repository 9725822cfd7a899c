/*
 * Builds the personal-center list as one recycler fed by five adapters: a header, a top grid of
 * four shortcuts, and three titled sections of menu items that each open an activity. The menus
 * are assembled in the constructor and attached in initData. Afterwards only the review item
 * changes. The profile from personalIndexProvider is refetched on show, on login and after a
 * successful edit, and each result goes through refreshData. refreshData updates the header and
 * inserts or removes the review item at the top of the first titled section. Logout feeds
 * refreshData a blank profile with check_flag "0".
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norlerio.android.framework.recyclerview.NorlerioRecyclerView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnEditInformationEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnLogoutEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.activity.AboutUsActivity;
import com.norlerio.enterprise.ui.activity.FeedbackActivity;
import com.norlerio.enterprise.ui.activity.MyActivityListActivity;
import com.norlerio.enterprise.ui.activity.MyAffairActivity;
import com.norlerio.enterprise.ui.activity.MyAssistantListActivity;
import com.norlerio.enterprise.ui.activity.MyCollectionActivity;
import com.norlerio.enterprise.ui.activity.MyCompanyListActivity;
import com.norlerio.enterprise.ui.activity.MyContactListActivity;
import com.norlerio.enterprise.ui.activity.MyDockActivity;
import com.norlerio.enterprise.ui.activity.MyNeedsActivity;
import com.norlerio.enterprise.ui.activity.MyOrganizationListActivity;
import com.norlerio.enterprise.ui.activity.MyPayListActivity;
import com.norlerio.enterprise.ui.activity.MyReviewListActivity;
import com.norlerio.enterprise.ui.activity.SettingActivity;
import com.norlerio.enterprise.ui.adapter.PersonalCenterHeaderAdapter;
import com.norlerio.enterprise.ui.adapter.PersonalCenterMenuAdapter;
import com.norlerio.enterprise.ui.adapter.PersonalCenterMenuTopAdapter;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.Arrays;

/**
 * 个人中心
 */
public class PersionalCenterFragment extends BaseFragment {

    private NorlerioRecyclerView v_menu_group;

    /**
     * The user id is read when each call is created, not stored, so it follows the account that is
     * currently logged in.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    private PersonalCenterMenuTopAdapter menuAdapter0;

    /**
     * Kept outside every list so it can be added to and removed from menuAdapter1 with contains
     * and indexOf; it is final and set in the constructor, so it exists before initData first uses
     * it.
     */
    private final PersonalCenterMenuAdapter.Item menuItemMyReview;

    private PersonalCenterMenuAdapter menuAdapter1;

    private PersonalCenterMenuAdapter menuAdapter2;

    private PersonalCenterMenuAdapter menuAdapter3;

    private PersonalCenterHeaderAdapter personalCenterHeaderAdapter;

    /**
     * Requests the profile before any view exists, only when logged in; the result reaches
     * refreshData only through the observer added in initData.
     */
    public PersionalCenterFragment() {
        if (UserHelper.hasLogin()) {
            personalIndexProvider.request();
        }

        // The click lambdas call getActivity or getContext only when clicked, so no context is
        // needed while the menus are built here.
        menuAdapter0 = new PersonalCenterMenuTopAdapter(Arrays.asList(
                new PersonalCenterMenuTopAdapter.Item(R.mipmap.personal_collection, R.string.personal_collection, view -> {
                    MyCollectionActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuTopAdapter.Item(R.mipmap.personal_activity, R.string.personal_activity, view -> {
                    MyActivityListActivity.startThis(getContext());
                }),
                new PersonalCenterMenuTopAdapter.Item(R.mipmap.personal_xuqiu, R.string.my_needs, view -> {
                    MyNeedsActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuTopAdapter.Item(R.mipmap.personal_docking, R.string.personal_dock, view -> {
                    MyDockActivity.startThis(getActivity());
                })
        ));
        menuItemMyReview = new PersonalCenterMenuAdapter.Item(R.mipmap.personal_shenhe, R.string.personal_checkWorkspace, view -> {
            MyReviewListActivity.startThis(getActivity());
        });

        // First titled section; setMyReviewIsVisible inserts the review item at position 0 of its
        // data, above the payment record.
        menuAdapter1 = new PersonalCenterMenuAdapter("我的服务", Arrays.asList(
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_jiaofei, R.string.personal_payment_record, view -> {
                    MyPayListActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_shiwu, R.string.personal_my_affair, view -> {
                    MyAffairActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_mail_list, R.string.personalCenter_contactList, view -> {
                    MyContactListActivity.startThis(getActivity());
                })
        ));

        menuAdapter2 = new PersonalCenterMenuAdapter("企业服务", Arrays.asList(
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_zhuli, R.string.persionalCenter_myAssistant, view -> {
                    MyAssistantListActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_qiyeguanli, R.string.personal_business_management, view -> {
                    MyCompanyListActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_organization, R.string.personal_my_organization, view -> {
                    MyOrganizationListActivity.startThis(getActivity());
                })
        ));

        menuAdapter3 = new PersonalCenterMenuAdapter("系统服务", Arrays.asList(
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_yijian, R.string.personal_feedback, view -> {
                    FeedbackActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_guanyu, R.string.about_us, view -> {
                    AboutUsActivity.startThis(getActivity());
                }),
                new PersonalCenterMenuAdapter.Item(R.mipmap.personal_shezhi, R.string.personal_setting, view -> {
                    SettingActivity.startThis(getActivity());
                })
        ));

        personalCenterHeaderAdapter = new PersonalCenterHeaderAdapter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Refetches whenever the fragment is shown again while logged in, picking up changes made
        // on other screens.
        if (!hidden && UserHelper.hasLogin()) {
            personalIndexProvider.request();
        }
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_persional_center);
        initViews();
        initData();
    }

    private void initViews() {
        v_menu_group = (NorlerioRecyclerView) findViewById(R.id.v_menu_group);
    }

    private void initData() {
        // On a fresh fragment the review item is not in menuAdapter1, so this call changes nothing
        // until a profile says otherwise.
        setMyReviewIsVisible(false);

        // Adapters are appended in this order: header, top grid, then the three titled sections.
        v_menu_group.getAdapter().addAdapter(personalCenterHeaderAdapter);
        v_menu_group.getAdapter().addAdapter(menuAdapter0);
        v_menu_group.getAdapter().addAdapter(menuAdapter1);
        v_menu_group.getAdapter().addAdapter(menuAdapter2);
        v_menu_group.getAdapter().addAdapter(menuAdapter3);

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnLoginEvent(OnLoginEvent onLoginEvent) {
                if (onLoginEvent.isSuccess()) {
                    personalIndexProvider.request();
                }
            }
        });

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnLogoutEvent(OnLogoutEvent onLogoutEvent) {
                if (onLogoutEvent.isLogout()) {
                    // If hasLogin is already false, refreshData takes its else path; either way
                    // the review item is removed and the header receives the blank profile.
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
                    personalIndexProvider.request();
                }
            }
        });

        // Every delivered profile, whatever triggered the request, goes through refreshData.
        personalIndexProvider.observe(this, it -> {
            refreshData(it);
        });
    }

    /**
     * 我的审核开关
     */
    private void setMyReviewIsVisible(boolean isVisible) {
        if (isVisible) {
            // The contains check stops a second insert when several profiles with check_flag "1"
            // arrive in a row.
            if (!menuAdapter1.getData().contains(menuItemMyReview)) {
                menuAdapter1.getData().add(0, menuItemMyReview);
                menuAdapter1.notifyItemInserted(0);
            }
        } else {
            if (menuAdapter1.getData().contains(menuItemMyReview)) {
                // The index is taken before removal, because indexOf would return -1 afterwards.
                // For example, [review, pay, affair, contacts] gives index 0, leaves three items,
                // and notifies a removal at 0.
                int index = menuAdapter1.getData().indexOf(menuItemMyReview);
                menuAdapter1.getData().remove(menuItemMyReview);
                menuAdapter1.notifyItemRemoved(index);
            }
        }
    }

    private void refreshData(PersonalData personalData) {
        if (UserHelper.hasLogin()) {
            // "1".equals is null-safe, so a null check_flag hides the review item just like "0".
            setMyReviewIsVisible("1".equals(personalData.getCheck_flag()));
        }else{
            setMyReviewIsVisible(false);
        }
        personalCenterHeaderAdapter.setData(personalData);

    }
}
