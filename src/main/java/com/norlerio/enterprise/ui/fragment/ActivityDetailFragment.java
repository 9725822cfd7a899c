/*
 * Shows the details of one activity, found by the id passed in the fragment arguments, and lets a
 * logged-in user start signing up for it. After the view is created, initViews wires the image
 * pager counter and the sign-up list link, then initData sets up the title bar, checker bar, click
 * handlers and event subscriptions and requests the detail. The detail observer stores the
 * response in activityData, which the click handlers read, and fills every view from it. Pressing
 * the bottom button first requests personal data, and sign-up opens only when a name is present.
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
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.activity.ActivitySignUpListActivity;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.activity.SignUpActivity;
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

public class ActivityDetailFragment extends BaseFragment {

    private BottomCheckerBar v_checkerBar;
    private Button v_commentBottomBar;
    private TitleBarWithShareAndFav v_title;
    private ViewPager imgVP;
    private TextView currentTv;

    private static final String INTENT_ID = "activityId";
    /**
     * Two placeholders: the signed-up count, drawn in red, and the total; yetNum 12 and totalNum
     * 50 render as the red 12 followed by the total of 50.
     */
    private static final String FORMAT_JOIN_COUNT = "已报名：<font color='red'>%s</font> | 总人数：%s";
    /**
     * Current page, counted from one, and the total image count; the second of four images reads
     * "2/4".
     */
    private static final String progressPics = "%s/%s";
    /**
     * Filled in setArguments and used by both request builders, the checker bar, the favourite
     * call and the share setup.
     */
    private String dataId;
    /**
     * Stays null until the first detail response arrives, so the sign-up list, phone and sign-up
     * handlers do nothing when tapped before then.
     */
    private ActivityDetail activityData;
    private NetData<ActivityDetail> detailNetData = new NetData<ActivityDetail>() {
        @Override
        protected Call<ResponseBase<ActivityDetail>> onRequestCreate() {
            // Builds the detail call from dataId and the current user id, passing the id through
            // StringUtils.filterEmpty with null as its fallback.
            return API.create(Init.class).activityDetail("108", StringUtils.filterEmpty(UserHelper.getUserId(), null), dataId);
        }
    };
    /**
     * Requested only from the bottom button when the user is logged in; its observer decides
     * between completing the profile and opening sign-up.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };
    /**
     * Backs the banner pager and supplies the total for the page counter; it is rebuilt on each
     * detail response.
     */
    private ArrayList<ImageView> mImgList = new ArrayList<>();

    /**
     * 建议使用newInstance替代该构造器
     */
    @Deprecated
    public ActivityDetailFragment() {
    }

    @Deprecated
    public static Bundle createBundle(String activityId) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_ID, activityId);
        return bundle;
    }

    public static ActivityDetailFragment newInstance(String activityId) {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        // Going through the overridden setArguments also fills dataId, so the requests have their
        // id before the view exists.
        fragment.setArguments(createBundle(activityId));
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the id back under INTENT_ID each time arguments are set, keeping dataId in step
        // with the arguments.
        dataId = getIntent().getStringExtra(INTENT_ID);
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.fragment_activity_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because initData uses v_title, v_checkerBar, v_commentBottomBar
        // and currentTv, which initViews assigns.
        initViews();
        initData();
    }

    private void initViews() {
        v_checkerBar = (BottomCheckerBar) findViewById(R.id.v_checkerBar);
        v_commentBottomBar = (Button) findViewById(R.id.v_commentBottomBar);
        v_title = (TitleBarWithShareAndFav) findViewById(R.id.v_title);
        imgVP = (ViewPager) findViewById(R.id.v_img);
        currentTv = (TextView) findViewById(R.id.tv_current);
        // Placeholder text until the first detail response replaces it with the "1/N" form.
        currentTv.setText("1");
        imgVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is zero-based, hence the +1; selecting the third of four
                // pages shows "3/4".
                currentTv.setText(String.format(progressPics, position + 1, mImgList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.tv_sign_up_list).setOnClickListener(new NoDoubleClickListener(view -> {
            if (activityData != null) {
                // Passes the project id, signed-up count, title and start time to the sign-up list
                // screen.
                ActivitySignUpListActivity.startThis(getContext(), activityData.getProject_id(),activityData.getYetNum(),activityData.getTitle(),activityData.getStartTime());
            }
        }));
    }

    private void initData() {
        // The status bar spacer is shown only when the host is a FullScreenActivity.
        if (getActivity() instanceof FullScreenActivity) {
            findViewById(com.norlerio.shanrongzhilian.R.id.v_statusBar).setVisibility(View.VISIBLE);
        }
        v_title.showBackButton();
        v_checkerBar.init("108", dataId);
        // The favourite callback gets the current state and sends "0" when isFavorite is true and
        // "1" otherwise.
        v_title.initFav(this, isFavorite -> API.create(Common.class).collection("108", UserHelper.getUserId(), dataId, isFavorite ? "0" : "1"))
                .initShareEntity("108", UserHelper.getUserId(), dataId, this);
        v_commentBottomBar.setOnClickListener(new NoDoubleClickListener(v -> {
            // Logged-out users go to the login screen instead; the OnLoginEvent subscriber below
            // reloads the detail when a login event reports success.
            if (UserHelper.hasLogin()) {
                //是否完善信息
                personalIndexProvider.request();
            } else {
                LoginActivity.startThis(getContext());
            }

        }));

        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent onLoginEvent) {
                if (onLoginEvent.isSuccess()) {
                    detailNetData.request();
                }
            }
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnActivitySubmitEvent(OnActivitySubmitEvent event) {
                event.isSuccess();
            }
        });
        // Ignored before the detail loads; an empty number shows a toast instead of dialling.
        findViewById(R.id.tv_activity_provider_phone).setOnClickListener(new NoDoubleClickListener(view -> {
            if (activityData == null) {
                return;
            }
            if (StringUtils.isEmpty(activityData.getConnect_tel())) {
                CustomToast.showShort("无效的电话号码!");
                return;
            }
            IntentUtil.callPhone(getContext(), activityData.getConnect_tel());
        }));
        detailNetData.request();
        // Runs for each detail response, caching it in activityData before any view is updated.
        detailNetData.observe(this, activityData -> {
            this.activityData = activityData;
            ((TextView) findViewById(R.id.tv_activityName)).setText(activityData.getTitle());
            if (!StringUtils.isEmpty(activityData.getTicket())) {
                // "0", "0.0" and "0.00" all hide the price. Any other value, say "30", is shown as
                // an orange 30 followed by the per-person unit. An empty ticket leaves the price
                // visibility as it was.
                if (activityData.getTicket().equals("0") || activityData.getTicket().equals("0.0")|| activityData.getTicket().equals("0.00")){
                    findViewById(R.id.tv_price).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.tv_price).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_price)).setText(HtmlCompat.fromHtml(String.format("<font color='#FE5406'>%s</font>元/人", activityData.getTicket()),HtmlCompat.FROM_HTML_MODE_COMPACT));
                }

            }

            ((TextView) findViewById(R.id.tv_yet_num)).setText(HtmlCompat.fromHtml(String.format(FORMAT_JOIN_COUNT, activityData.getYetNum(), activityData.getTotalNum()),HtmlCompat.FROM_HTML_MODE_COMPACT));
            ((PropsItemLiteView) findViewById(R.id.tv_time_activity)).setValue(activityData.getStartTime() + "-" + activityData.getEndTime());
            ((PropsItemLiteView) findViewById(R.id.tv_address_activity)).setValue(activityData.getLocation());
            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider)).setValue(activityData.getConnect_member());
            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider_phone)).setValue(activityData.getConnect_tel());
            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider_1)).setValue(activityData.getHost());
            if (!StringUtils.isEmpty(activityData.getDeadline())) {
                // Compares today, formatted as a date, with the deadline, both read as yyyy-MM-dd.
                Long timeLong = DateUtils.dateDiff(DateUtils.getYearTime3(new Date(System.currentTimeMillis())), activityData.getDeadline(), "yyyy-MM-dd");
                // A non-negative difference, say 5, shows "5天". A negative one hides the count and
                // writes the ended message in red instead.
                if (timeLong >= 0) {
                    findViewById(R.id.tv_ticket_count).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_ticket_count)).setText(StringUtils.filterEmpty(timeLong + "天"));
                } else {
                    findViewById(R.id.tv_ticket_count).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_ticket_msg)).setText(HtmlCompat.fromHtml(String.format("<font color='#F42819'>%s</font>", "报名已结束"),HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            }

            // Seeds the favourite toggle as active when favorites_flag is "0".
            v_title.setDefaultFav("0".equals(activityData.getFavorites_flag()));
            List<ActivityDetail.TopPicData> list = activityData.getTop_pic_data();
            // 每次刷新详情时重建图片列表，避免重复添加
            mImgList.clear();
            // With no pictures a single default image is added so the pager is never empty; the
            // counter then reads "1/1".
            if (list.size() == 0) {
                ImageView img = new ImageView(getContext());
                Glide.with(this).load(R.mipmap.def).into(img);
                mImgList.add(img);
            }
            for (int i = 0; i < list.size(); i++) {
                ImageView img = new ImageView(getContext());
                // The same default image serves as both the placeholder and the error image for
                // each remote picture.
                RequestOptions options = RequestOptions.placeholderOf(R.mipmap.def).error(R.mipmap.def);
                Glide.with(this).load(list.get(i).getPic_url()).apply(options).into(img);
                mImgList.add(img);
            }
            // The counter is set before the new adapter is attached. A new adapter starts the
            // pager at the first page, so 4 images gives "1/4" on every load.
            currentTv.setText(String.format(progressPics, 1, mImgList.size()));
            ImageBannerAdapter adapter = new ImageBannerAdapter(getContext(), mImgList);
            imgVP.setAdapter(adapter);
            // The detail text is fetched through API.getTXT using the value held in context_data.
            // Both an empty value and an empty fetched string fall back to the centred
            // placeholder.
            if (StringUtils.isEmpty(activityData.getContext_data().getContext())) {
                ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(activityData.getContext_data().getContext(), str -> {
                    ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml(StringUtils.filterEmpty(str, "<center>暂无详情</center>"));
                });
            }
            // Same handling as the detail text, applied to the notice content.
            if (StringUtils.isEmpty(activityData.getContext_notice().getContext())) {
                ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(activityData.getContext_notice().getContext(), str -> {
                    ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml(StringUtils.filterEmpty(str, "<center>暂无详情</center>"));
                });
            }
            // The button state is chosen in order. Activestatus "3" disables it with the ended
            // text. Otherwise enrollStatus "0" shows it, and any other value hides it. A shown
            // button is enabled only when end_signtatus is "1" and signstatus is not "1".
            // Signstatus "1" shows the already-signed-up text, and an end_signtatus other than "1"
            // shows the sign-up-ended text.
            if (activityData.getActivestatus().equals("3")) {
                v_commentBottomBar.setText("活动已结束");
                v_commentBottomBar.setEnabled(false);
            } else {
                if (activityData.getEnrollStatus().equals("0")) {
                    v_commentBottomBar.setVisibility(View.VISIBLE);
                    if (activityData.getEnd_signtatus().equals("1")) {
                        if (activityData.getSignstatus().equals("1")) {
                            v_commentBottomBar.setText("已报名");
                            v_commentBottomBar.setEnabled(false);
                        } else {
                            v_commentBottomBar.setText("报名");
                            v_commentBottomBar.setEnabled(true);
                        }
                    } else {
                        v_commentBottomBar.setText("报名已结束");
                        v_commentBottomBar.setEnabled(false);
                    }
                } else {
                    v_commentBottomBar.setVisibility(View.GONE);
                }
            }
            // The checker bar receives the check flag and the button only after the button's text,
            // enabled state and visibility have been set.
            v_checkerBar.setStatus(activityData.getCheck_flag(), v_commentBottomBar);
        });
        personalIndexProvider.observe(this, personalData -> {
            // An empty name shows a toast and opens the personal data screen, and sign-up is not
            // started.
            if (TextUtils.isEmpty(personalData.getName())) {//真实姓名为空
                CustomToast.showShort("请完善个人信息");
                PersonDataActivity.startThis(getContext());
                return;
            }
            if (activityData != null) {
                // imgurl takes the first top picture's URL only when pictures exist; otherwise it
                // keeps its earlier value, which is null if never set.
                if (activityData.getTop_pic_data().size() > 0) {
                    ActivityDetail.TopPicData top_pic_data = activityData.getTop_pic_data().get(0);
                    imgurl = top_pic_data.getPic_url();
                }
                SignUpActivity.startThis(getContext(), activityData, imgurl);
            }
        });
        // Errors reported in the response data show the server's message; network failures below
        // show the error's own message.
        personalIndexProvider.observeErrorFromData(this, (code, errMessage) -> {
            CustomToast.showShort(errMessage);
        });

        personalIndexProvider.observeErrorFromNet(this, error -> {
            CustomToast.showShort(error.getMessage());
        });
    }

    /**
     * Cover image URL handed to SignUpActivity, assigned only in the personal data observer.
     */
    String imgurl;

    @Override
    public void onResume() {
        super.onResume();
        setDarkStatusBarFont(true);
        // The detail is requested again each time the fragment resumes, so the page reloads on
        // return, for example from the sign-up or login screens.
        detailNetData.request();
    }
}
