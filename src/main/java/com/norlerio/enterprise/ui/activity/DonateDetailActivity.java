/*
 * Shows the detail page of a donation activity and leads the user into the donation flow. On
 * create and again on every resume, detailNetData loads the detail for the intent's activityId.
 * Its observer fills the banner, fields and HTML sections, and sets the state of the donate
 * button. Tapping that button while logged in fetches the user's personal data. If a name is
 * present, that observer opens DonateSignUpActivity with the cached activityData; otherwise it
 * sends the user to fill in their profile.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.IntentUtil;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.PersonalData;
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

/*** 公益活动详情界面 */
public class DonateDetailActivity extends BaseActivity {

    private static final String INTENT_ID = "activityId";
    /**
     * Page counter format "current/total"; for example, the second of four pages shows "2/4".
     */
    private static final String progressPics = "%s/%s";
    private BottomCheckerBar v_checkerBar;
    private Button v_commentBottomBar;
    private TitleBarWithShareAndFav v_title;

    private ViewPager imgVP;

    private NetData<ActivityDetail> detailNetData = new NetData<ActivityDetail>() {
        @NonNull
        @Override
        protected Call<ResponseBase<ActivityDetail>> onRequestCreate() {
            // The user id goes through filterEmpty with a null fallback, so logged-out users can
            // still load the detail.
            return API.create(Init.class).donateDetail("127", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
        }
    };

    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @NonNull
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    /**
     * Last loaded detail; it stays null until the first response, and the phone and sign-up
     * handlers check for that.
     */
    private ActivityDetail activityData;
    private TextView currentTv;
    /**
     * Donated count shown in red inside HTML; it is rendered with HtmlCompat.fromHtml.
     */
    private static final String FORMAT_JOIN_COUNT = "已捐赠：<font color='red'>%s</font> ";
    /**
     * Banner pages; onPageSelected reads its size for the total in the counter.
     */
    private ArrayList<ImageView> mImgList = new ArrayList<>();
    private TextView btn_myList;
    /**
     * First banner image URL handed to sign-up; it is only overwritten when the detail has
     * pictures.
     */
    String imgurl;

    public static void startThis(Context context, String id) {
        Intent intent = new Intent(context, DonateDetailActivity.class);
        intent.putExtra(INTENT_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_donate_detail);
        initViews();
        initData();
    }

    private void initViews() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_commentBottomBar = findViewById(R.id.v_commentBottomBar);
        v_title = findViewById(R.id.v_title);
        btn_myList = findViewById(R.id.tv_sign_up_list);
        imgVP = findViewById(R.id.v_img);
        currentTv = findViewById(R.id.tv_current);
        currentTv.setText("1");
        imgVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // ViewPager pages are zero-based, so i + 1 gives the one-based position in the
                // counter.
                currentTv.setText(String.format(progressPics, i + 1, mImgList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void initData() {
        v_title.showBackButton();
        v_checkerBar.init("127", getIntent().getStringExtra(INTENT_ID));
        // Toggling favorite sends the collection call with "0" when value is true and "1" when it
        // is false, using the same "127" type and activity id as the detail request.
        v_title.initFav(DonateDetailActivity.this, value -> API.create(Common.class).collection("127", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), value ? "0" : "1"))
                .initShareEntity("127", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), DonateDetailActivity.this);
        v_commentBottomBar.setOnClickListener(new NoDoubleClickListener(v -> {
            // Logged-out users go to login instead; personal data is only fetched when logged in,
            // and its observer decides what happens next.
            if (UserHelper.hasLogin()) {
                personalIndexProvider.request();
            } else {
                LoginActivity.startThis(getContext());
            }
        }));

        findViewById(R.id.tv_activity_provider_phone).setOnClickListener(new NoDoubleClickListener(v -> {
            // Taps that arrive before the detail has loaded are ignored.
            if(activityData == null) return;
            if(StringUtils.isEmpty(activityData.getConnect_tel())){
                CustomToast.showShort("无效的电话号码!"); return;
            }
            IntentUtil.callPhone(getContext(), activityData.getConnect_tel());
        }));


        detailNetData.request();
        detailNetData.observe(DonateDetailActivity.this, data -> {
            activityData = data;
            ((TextView) findViewById(R.id.tv_activityName)).setText(data.getTitle());
            if (!StringUtils.isEmpty(data.getTicket()) ){
                // A zero ticket written as "0", "0.0" or "0.00" hides the price; any other
                // non-empty value is shown in orange. An empty ticket leaves the view's visibility
                // unchanged.
                if (data.getTicket().equals("0") || data.getTicket().equals("0.0") || data.getTicket().equals("0.00")){
                    findViewById(R.id.tv_price).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_price).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_price)).setText(HtmlCompat.fromHtml(String.format("<font color='#FE5406'>%s</font>", data.getTicket()), HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            }

            ((TextView) findViewById(R.id.tv_yet_num)).setText(HtmlCompat.fromHtml(String.format(FORMAT_JOIN_COUNT, StringUtils.filterEmpty(data.getYetNum(), "0")), HtmlCompat.FROM_HTML_MODE_COMPACT));

            ((PropsItemLiteView) findViewById(R.id.tv_time_activity)).setValue(data.getStartTime() + "-" + data.getEndTime());
            ((PropsItemLiteView) findViewById(R.id.tv_address_activity)).setValue(data.getLocation());
            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider)).setValue(data.getConnect_member());
            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider_phone)).setValue(data.getConnect_tel());
            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider_1)).setValue(data.getHost());

            if (!StringUtils.isEmpty(data.getDeadline())){
                // dateDiff is given today's date and the deadline with the pattern "yyyy-MM-dd"; a
                // non-negative result is shown as a day count, for example 3 becomes "3天", and a
                // negative one swaps the count for the ended message.
                Long days = DateUtils.dateDiff(DateUtils.getYearTime3(new Date(System.currentTimeMillis())), data.getDeadline(), "yyyy-MM-dd");
                if (days >= 0) {
                    findViewById(R.id.tv_ticket_count).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_ticket_count)).setText(StringUtils.filterEmpty(days + "天"));
                } else {
                    findViewById(R.id.tv_ticket_count).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.tv_ticket_msg)).setText(HtmlCompat.fromHtml(String.format("<font color='#F42819'>%s</font>", "捐赠已结束"), HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            }

            // The favorite icon starts selected when favorites_flag is "0".
            v_title.setDefaultFav("0".equals(data.getFavorites_flag()));

            List<ActivityDetail.TopPicData> mList = data.getTop_pic_data();
            // the detail is reloaded on every resume, so start the banner from scratch
            mImgList.clear();
            // With no pictures, a single default image is added, so the counter reads "1/1" rather
            // than "1/0".
            if (mList.size() == 0){
                ImageView imageView = new ImageView(getContext());
                Glide.with(this).load(R.mipmap.def).into(imageView);
                mImgList.add(imageView);
            }
            for (int i = 0 ; i < mList.size() ; i++){
                ImageView imageView = new ImageView(getContext());
                Glide.with(this).load(mList.get(i).getPic_url()).apply(RequestOptions.placeholderOf(R.mipmap.def).error(R.mipmap.def)).into(imageView);
                mImgList.add(imageView);
            }
            currentTv.setText(String.format(progressPics, 1, mImgList.size()));

            // A new adapter is set on each load because mImgList was rebuilt with new ImageViews.
            imgVP.setAdapter(new ImageBannerAdapter(getContext(),mImgList));

            if (StringUtils.isEmpty(data.getContext_data().getContext())){
                ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml("<center>暂无详情</center>");
            } else {
                // The detail text is loaded asynchronously by API.getTXT and written into the view
                // when it arrives. An empty result falls back to the same centered placeholder.
                API.getTXT(data.getContext_data().getContext(), context -> ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml(StringUtils.filterEmpty(context,"<center>暂无详情</center>")));
            }

            if (StringUtils.isEmpty(data.getContext_notice().getContext())){
                ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(data.getContext_notice().getContext(), context -> ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml(StringUtils.filterEmpty(context,"<center>暂无详情</center>")));
            }

            // Activestatus "3" disables the button without touching its visibility. Otherwise the
            // button is shown only when enrollStatus is "0", and it is enabled only when
            // end_signtatus is "1".
            if (data.getActivestatus().equals("3")){
                v_commentBottomBar.setText("捐赠已结束");
                v_commentBottomBar.setEnabled(false);
            } else {
                if (data.getEnrollStatus().equals("0")){
                    v_commentBottomBar.setVisibility(View.VISIBLE);
                    if (data.getEnd_signtatus().equals("1")){
                        v_commentBottomBar.setText("我要捐赠");
                        v_commentBottomBar.setEnabled(true);
                    } else {
                        v_commentBottomBar.setText("捐赠已结束");
                        v_commentBottomBar.setEnabled(false);
                    }
                } else {
                    v_commentBottomBar.setVisibility(View.GONE);
                }
            }


            // Called after the button's text, visibility and enabled state are set, and the button
            // itself is passed to the checker bar.
            v_checkerBar.setStatus(data.getCheck_flag(), v_commentBottomBar);

            // The donation list link needs both signstatus "1" and a login. INVISIBLE keeps its
            // layout space when hidden.
            if (data.getSignstatus().equals("1") && UserHelper.hasLogin()) {
                btn_myList.setOnClickListener(new NoDoubleClickListener(v -> {
                    MyDonateListActivity.startThis(v.getContext(), data.getProject_id());
                }));
                btn_myList.setText("查看捐赠信息");
                btn_myList.setVisibility(View.VISIBLE);
            } else {
                btn_myList.setVisibility(View.INVISIBLE);
            }
        });

        personalIndexProvider.observe(this, data -> {
            // A non-empty name is required before signing up; without loaded detail the tap does
            // nothing.
            if (!TextUtils.isEmpty(data.getName())) {
                if(activityData != null) {
                    if (activityData.getTop_pic_data().size() > 0){
                        imgurl = activityData.getTop_pic_data().get(0).getPic_url();
                    }
                    DonateSignUpActivity.startThis(getContext(), activityData , imgurl);
                }
            } else {
                CustomToast.showShort("请完善个人信息");
                PersonDataActivity.startThis(getContext());
            }
        });
        personalIndexProvider.observeErrorFromData(this, (s, s1) -> CustomToast.showShort(s1));
        personalIndexProvider.observeErrorFromNet(this, throwable -> CustomToast.showShort(throwable.getMessage()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the detail request again on every return to the screen. This reruns the observer
        // above, so counts, button state and banner are rebuilt.
        detailNetData.request();
    }
}
