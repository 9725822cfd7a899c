/*
 * Shows the detail page of one live lecture event and lets a logged-in user join it as an audience
 * member. The three NetData providers read dataId and the current user id only when a request is
 * built, so they pick up the id stored in setArguments and any login that happened later. The
 * detail response fills the title, times, place, host, banner pager, two HTML sections and the
 * bottom button. A button tap runs a chain: login check, then the personal data request, then the
 * addVideo request, then the live room activity opens. The detail is requested again after a
 * successful login and on every onResume.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.IntentUtil;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnActivitySubmitEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.FullScreenActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.framework.trtc.AudioAndVideoLiveRoomActivity;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.LiveShowDetail;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.net.obj.RoomDetail;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.adapter.ImageBannerAdapter;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.DateUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveShowDetailFragment extends BaseFragment {

    private static final String INTENT_ID = "activityId";

    private String dataId;
    String imgurl;

    private BottomCheckerBar v_checkerBar;
    private Button v_commentBottomBar;
    private TitleBarWithShareAndFav v_title;


    /**
     * The user id is passed through filterEmpty with null as the alternative value before the
     * detail request is sent.
     */
    private NetData<LiveShowDetail> detailNetData = new NetData<LiveShowDetail>() {
        @Override
        protected Call<ResponseBase<LiveShowDetail>> onRequestCreate() {
            return API.create(Init.class).liveShowDetail("131", StringUtils.filterEmpty(UserHelper.getUserId(), null), dataId);
        }
    };
    private ViewPager imgVP;
    private LiveShowDetail detailData;

    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };
    private NetData<RoomDetail> addVideoProvider = new NetData<RoomDetail>() {
        @Override
        protected Call<ResponseBase<RoomDetail>> onRequestCreate() {
            return API.create(Init.class).addVideo("131", UserHelper.getUserId(), dataId, "");
        }
    };

    @Deprecated
    public LiveShowDetailFragment() {
    }

    @Deprecated
    public static Bundle createBundle(String activityId) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_ID, activityId);
        return bundle;
    }

    /**
     * This is the path callers should use: it builds the argument bundle, and setArguments then
     * copies the id into dataId.
     */
    public static LiveShowDetailFragment newInstance(String activityId) {
        LiveShowDetailFragment liveShowDetailFragment = new LiveShowDetailFragment();
        liveShowDetailFragment.setArguments(createBundle(activityId));
        return liveShowDetailFragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // This runs after super.setArguments, so getIntent can read the bundle that was just
        // attached; without it, dataId stays null and every request goes out without an id.
        dataId = getIntent().getStringExtra(INTENT_ID);
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_show_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
    }

    private static final String progressPics = "%s/%s";
    private TextView currentTv;
    private ArrayList<ImageView> mImgList = new ArrayList<>();

    private void initViews() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_commentBottomBar = findViewById(R.id.v_commentBottomBar);
        v_title = findViewById(R.id.v_title);
        imgVP = findViewById(R.id.v_img);
        currentTv = findViewById(R.id.tv_current);
        // This holds until the first detail result replaces it with the "current/total" form.
        currentTv.setText("1");
        imgVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int pos) {
                // Pages are zero-based, so with three banner images, selecting page index 2 shows
                // "3/3".
                currentTv.setText(String.format(progressPics, pos + 1, mImgList.size()));
            }
        });
    }

    private void initData() {

        // The status-bar spacer is shown only when the host activity is a FullScreenActivity.
        if (getActivity() instanceof FullScreenActivity) {
            findViewById(com.norlerio.shanrongzhilian.R.id.v_statusBar).setVisibility(View.VISIBLE);
        }

        v_title.showBackButton();
        v_checkerBar.init("131", dataId);
        v_title.initFav(this, (boolean wantFav) -> {
            if (wantFav) {
                return API.create(Common.class).collection("131", UserHelper.getUserId(), dataId, "0");
            } else {
                return API.create(Common.class).collection("131", UserHelper.getUserId(), dataId, "1");
            }
        }).initShareEntity("131", UserHelper.getUserId(), dataId, this);

        // Users who are not logged in are sent to login instead. Logged-in users first fetch their
        // personal data, and the personal-data observer decides whether to join the room.
        v_commentBottomBar.setOnClickListener(new NoDoubleClickListener(v -> {
            //判断是否是登录状态
            if (UserHelper.hasLogin()) {
                personalIndexProvider.request();
            } else {
                LoginActivity.startThis(getContext());
            }
        }));

        // After a successful login the detail is fetched again, so the button state and favorite
        // flag reflect the new user.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                if (event.isSuccess()) {
                    //数据刷新
                    detailNetData.request();
                }
            }
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnActivitySubmitEvent(OnActivitySubmitEvent event) {
                if (event.isSuccess()) {
                }
            }
        });
        // Taps are ignored until the first detail result has been stored in detailData.
        findViewById(R.id.tv_activity_provider_phone).setOnClickListener(new NoDoubleClickListener(v -> {
            if (detailData == null) return;
            if (StringUtils.isEmpty(detailData.getConnect_tel())) {
                CustomToast.showShort("无效的电话号码!");
                return;
            }
            IntentUtil.callPhone(getContext(), detailData.getConnect_tel());
        }));

        detailNetData.request();
        detailNetData.observe(getViewLifecycleOwner(), (LiveShowDetail model) -> {
            // Storing the model here is what enables the phone button and the join chain, because
            // both check detailData for null.
            detailData = model;
            ((TextView) findViewById(R.id.tv_activityName)).setText(model.getTitle());
            ((PropsItemLiteView) findViewById(R.id.tv_time_activity)).setValue(model.getStartTime() + "-" + model.getEndTime());
            ((PropsItemLiteView) findViewById(R.id.tv_address_activity)).setValue(model.getLocation());
            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider_1)).setValue(model.getHost());
            if (!StringUtils.isEmpty(model.getDeadline())) {
                // The deadline is compared with today's date, with both in yyyy-MM-dd form. A
                // non-negative difference, for example 3, shows "3天". A negative one hides the
                // count and shows the ended message in red.
                Long time = DateUtils.dateDiff(DateUtils.getYearTime3(new Date(System.currentTimeMillis())), model.getDeadline(), "yyyy-MM-dd");
                if (time >= 0) {

                    findViewById(R.id.tv_ticket_count).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_ticket_count)).setText(StringUtils.filterEmpty(time + "天"));
                } else {
                    findViewById(R.id.tv_ticket_count).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_ticket_msg)).setText(HtmlCompat.fromHtml(String.format("<font color='#F42819'>%s</font>", "大讲堂已结束"), HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            }
            // Each refresh resets the favorite icon from the server flag, so a change made
            // elsewhere appears on resume.
            v_title.setDefaultFav("0".equals(model.getFavorites_flag()));
            List<ActivityDetail.TopPicData> topPicData = model.getTop_pic_data();
            // 每次刷新重新填充轮播图，避免重复
            mImgList.clear();
            // With no pictures, one default image is used, so the pager is never empty and the
            // counter reads "1/1".
            if (topPicData.size() == 0) {
                ImageView headImg = new ImageView(getContext());
                Glide.with(this).load(R.mipmap.def).into(headImg);
                mImgList.add(headImg);
            }
            for (int position = 0; position < topPicData.size(); position++) {
                ImageView headImg = new ImageView(getContext());
                // Each picture shows the default image while loading and also if loading fails.
                Glide.with(this).load(topPicData.get(position).getPic_url()).apply(RequestOptions.placeholderOf(R.mipmap.def).error(R.mipmap.def)).into(headImg);
                mImgList.add(headImg);
            }
            // The position is taken after the new adapter is set, which returns the pager to its
            // first page.
            imgVP.setAdapter(new ImageBannerAdapter(getContext(), mImgList));
            // For example, with four pictures the counter reads "1/4" right after every refresh.
            currentTv.setText(String.format(progressPics, (imgVP.getCurrentItem()) + 1, mImgList.size()));

            // When the content field is empty, a fixed "no details" placeholder is shown.
            // Otherwise the field is passed to API.getTXT, and the callback result is rendered
            // with the same placeholder given to filterEmpty as the fallback.
            if (StringUtils.isEmpty(model.getContext_data().getContext())) {
                ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(model.getContext_data().getContext(), result ->
                        ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml(StringUtils.filterEmpty(result, "<center>暂无详情</center>")));
            }
            // The notice section follows the same two-step fetch-then-render path as the detail
            // section above.
            if (StringUtils.isEmpty(model.getContext_notice().getContext())) {
                ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(model.getContext_notice().getContext(), result ->
                        ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml(StringUtils.filterEmpty(result, "<center>暂无详情</center>")));
            }
            /**
             * 按钮展示逻辑：
             * 1 activestatus 为 3 时，展示 讲堂已结束，按钮不可点
             * 2 enrollStatus 不为 0 时，不展示按钮
             * 3 end_signtatus 为 1 时：signstatus 为 1 展示 已开始，进入讲堂，不可点；
             *                          否则展示 进入讲堂，可点
             * 4 end_signtatus 不为 1 时，展示 讲堂已结束，按钮不可点
             * */
            if (model.getActivestatus().equals("3")) {
                this.v_commentBottomBar.setText("讲堂已结束");
                this.v_commentBottomBar.setEnabled(false);
            } else {
                // The "3" branch above changes only the text and the enabled state, not
                // visibility. A button hidden by an earlier refresh therefore stays hidden.
                if (model.getEnrollStatus().equals("0")) {
                    this.v_commentBottomBar.setVisibility(View.VISIBLE);
                    if (model.getEnd_signtatus().equals("1")) {
                        if (model.getSignstatus().equals("1")) {
                            this.v_commentBottomBar.setText("已开始，进入讲堂");
                            this.v_commentBottomBar.setEnabled(false);
                        } else {
                            this.v_commentBottomBar.setText("进入讲堂");
                            this.v_commentBottomBar.setEnabled(true);

                        }
                    } else {
                        this.v_commentBottomBar.setText("讲堂已结束");
                        this.v_commentBottomBar.setEnabled(false);
                    }
                } else {
                    this.v_commentBottomBar.setVisibility(View.GONE);
                }
            }
            // This runs last, after the button's text, enabled state and visibility are settled,
            // and it receives that same button.
            v_checkerBar.setStatus(model.getCheck_flag(), v_commentBottomBar);
        });

        personalIndexProvider.observe(getViewLifecycleOwner(), userInfo -> {
            // Joining requires a non-empty name in the personal data; otherwise the user is sent
            // to fill in the profile. The request also waits until the detail has loaded.
            if (!TextUtils.isEmpty(userInfo.getName())) {
                if (detailData != null) {
                    addVideoProvider.request();
                }
            } else {
                CustomToast.showShort("请完善个人信息");
                PersonDataActivity.startThis(getContext());
            }
        });
        personalIndexProvider.observeErrorFromData(getViewLifecycleOwner(), (code, msg) -> {
            CustomToast.showShort(msg);
        });
        personalIndexProvider.observeErrorFromNet(getViewLifecycleOwner(), e -> {
            CustomToast.showShort(e.getMessage());
        });

        addVideoProvider.observe(getViewLifecycleOwner(), (model) -> {
            // The room number from the response is parsed as a decimal int, and the user enters
            // the live scene as audience.
            startActivity(AudioAndVideoLiveRoomActivity.createStartIntent(requireContext(), UserHelper.getUserId(), Integer.parseInt(model.getRoom_no()), AudioAndVideoLiveRoomActivity.UserRole.audience, AudioAndVideoLiveRoomActivity.Scene.live));
        });
        addVideoProvider.observeErrorFromData(getViewLifecycleOwner(), (code, msg) -> {
            CustomToast.showShort(msg);
        });
        addVideoProvider.observeErrorFromNet(getViewLifecycleOwner(), e -> {
            CustomToast.showShort(e.getMessage());
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // The detail is refreshed each time the fragment returns to the foreground, for example
        // after the login or personal-data screens close.
        setDarkStatusBarFont(true);
        detailNetData.request();
    }
}
