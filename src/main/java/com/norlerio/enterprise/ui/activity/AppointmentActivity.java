/*
 * Shows the details of one appointment item whose id comes in as an intent extra, and routes the
 * user to sign-up or login. The details come from detailNetData, which is requested in initData
 * and again on every onResume. Each response fills the text rows, rebuilds the picture banner, and
 * sets the bottom button from the item's flags. The last response is kept in activityData, which
 * the phone row and the personal-data observer both read. Tapping the bottom button while logged
 * in fetches personal data, and that result decides between the sign-up screen and the profile
 * screen.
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

public class AppointmentActivity extends BaseActivity {

    private BottomCheckerBar v_checkerBar;
    private Button v_commentBottomBar;
    private TitleBarWithShareAndFav v_title;
    private TextView btn_myList;
    private ViewPager imgVP;
    private TextView currentTv;


    /**
     * The request is built each time request() runs, so it reads the current user id and the
     * intent's activity id. The user id goes through StringUtils.filterEmpty with a null fallback.
     */
    private NetData<ActivityDetail> detailNetData = new NetData<ActivityDetail>() {
        @Override
        protected Call<ResponseBase<ActivityDetail>> onRequestCreate() {
            return API.create(Init.class)
                    .appointmentDetail("130", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
        }
    };
    /**
     * Only requested from the bottom button, and only when UserHelper.hasLogin() is true. Its
     * observer at the end of initData decides where to go next.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };
    /**
     * Extra key written by startThis and read for the detail, checker bar, favourite and share
     * calls.
     */
    private static final String INTENT_ID = "activityId";
    /**
     * Takes the reserved count and the total. For example, "3" and "20" render as 已预约：3 | 总数：20,
     * with the 3 in red once passed through HtmlCompat.
     */
    private static final String FORMAT_JOIN_COUNT ="已预约：<font color='red'>%s</font> | 总数：%s";
    /**
     * Banner progress label. The first argument is the one-based page and the second is
     * mImgList.size(), so the third of five pages reads "3/5".
     */
    private static final String progressPics = "%s/%s";
    /**
     * Banner image views. The list is cleared and refilled on every detail response, and its size
     * is the total in the progress label.
     */
    private ArrayList<ImageView> mImgList = new ArrayList<>();
    /**
     * Latest detail response. It stays null until the first one arrives, and the phone click and
     * personal-data observer check that before using it.
     */
    private ActivityDetail activityData;
    /**
     * Assigned only when the detail has at least one picture; it is passed on to the sign-up
     * screen as its thumbnail.
     */
    String imgurl;


    public static void startThis(Context context, String activityId) {
        Intent intent = new Intent(context, AppointmentActivity.class);
        intent.putExtra(INTENT_ID, activityId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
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


        // Placeholder until the first detail response replaces it with "1/N".
        currentTv.setText("1");
        imgVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The ViewPager index is zero-based, hence i + 1.
                currentTv.setText(String.format(progressPics, i + 1, mImgList.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData() {
        v_title.showBackButton();
        v_checkerBar.init("130", getIntent().getStringExtra(INTENT_ID));
        // The lambda builds the favourite call from the current state: a currently favourited item
        // sends "0", otherwise "1".
        v_title.initFav(AppointmentActivity.this,
                isFav -> API.create(Common.class)
                        .collection("130", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), isFav ? "0" : "1")
        ).initShareEntity("130", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);

        // NoDoubleClickListener wraps the handler so a quick second tap does not fire another
        // request. Logged-out users go to login instead.
        v_commentBottomBar.setOnClickListener(new NoDoubleClickListener(v -> {
            if (UserHelper.hasLogin()) {
                personalIndexProvider.request();
            } else {
                LoginActivity.startThis(getContext());
            }
        }));

        findViewById(R.id.tv_activity_provider_phone).setOnClickListener(new NoDoubleClickListener(v -> {
            // Taps before the first detail response do nothing.
            if (activityData == null) return;
            if (StringUtils.isEmpty(activityData.getConnect_tel())) {
                CustomToast.showShort("无效的电话号码!");
                return;
            }
            IntentUtil.callPhone(getContext(), activityData.getConnect_tel());
        }));


        // The observer below runs for this response and for each later one triggered from
        // onResume, so everything it sets must be reset or overwritten each time.
        detailNetData.request();
        detailNetData.observe(this, data -> {
            activityData = data;
            Long dates;
            ((TextView) findViewById(R.id.tv_activityName)).setText(data.getTitle());
            //票价为 0 时隐藏价格
            if (!StringUtils.isEmpty(data.getTicket())) {
                // Only these three spellings of zero hide the price. Any other text, for example
                // "25", is shown in orange-red markup. An empty ticket leaves the price view's
                // visibility as it was.
                if (data.getTicket().equals("0") || data.getTicket().equals("0.0") || data.getTicket().equals("0.00")) {
                    findViewById(R.id.tv_price).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_price).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_price)).setText(HtmlCompat.fromHtml(String.format("<font color='#FE5406'>%s</font>", data.getTicket()), HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            }
            ((TextView) findViewById(R.id.tv_yet_num)).setText(HtmlCompat.fromHtml(String.format(FORMAT_JOIN_COUNT, data.getYetNum(), data.getTotalNum()), HtmlCompat.FROM_HTML_MODE_COMPACT));

            ((PropsItemLiteView) findViewById(R.id.tv_time_activity)).setValue(data.getStartTime() + "-" + data.getEndTime());

            ((PropsItemLiteView) findViewById(R.id.tv_address_activity)).setValue(data.getLocation());

            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider)).setValue(data.getConnect_member());

            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider_phone)).setValue(data.getConnect_tel());

            ((PropsItemLiteView) findViewById(R.id.tv_activity_provider_1)).setValue(data.getHost());

            //XX天后截止 || 预约已结束
            if (!StringUtils.isEmpty(data.getDeadline())) {
                 // The difference between today, formatted by DateUtils.getYearTime3, and the
                 // deadline, both read as yyyy-MM-dd. Zero or more is treated as still open and
                 // shows "N天"; a negative value hides the count and writes the ended message
                 // instead.
                 dates = DateUtils.dateDiff(DateUtils.getYearTime3(new Date(System.currentTimeMillis())),
                        data.getDeadline(), "yyyy-MM-dd");
                if (dates >= 0) {
                    findViewById(R.id.tv_ticket_count).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_ticket_count)).setText(StringUtils.filterEmpty(dates + "天"));
                } else {
                    findViewById(R.id.tv_ticket_count).setVisibility(View.GONE);
                    //:赋值"预约已结束"
                    ((TextView) findViewById(R.id.tv_ticket_msg)).setText(HtmlCompat.fromHtml(String.format("<font color='#F42819'>%s</font>", "预约已结束"), HtmlCompat.FROM_HTML_MODE_COMPACT));
                }
            }


            //标题右边的收藏按钮--- 是否收藏
            v_title.setDefaultFav("0".equals(data.getFavorites_flag()));

            // Empty picture list: one default image is added so the banner always has at least one
            // page and the label reads "1/1".
            List<ActivityDetail.TopPicData> mList = data.getTop_pic_data();
            mImgList.clear();
            if (mList.size() == 0) {
                ImageView mIgv = new ImageView(AppointmentActivity.this.getContext());
                Glide.with(this).load(R.mipmap.def).into(mIgv);
                mImgList.add(mIgv);
            }
            for (int i = 0; i < mList.size(); i++) {
                ImageView mIgv = new ImageView(AppointmentActivity.this.getContext());
                // The default image also stands in while loading and when a URL fails.
                Glide.with(this).load(mList.get(i).getPic_url()).apply(RequestOptions.placeholderOf(R.mipmap.def).error(R.mipmap.def)).into(mIgv);
                mImgList.add(mIgv);
            }
            // The total here comes from the rebuilt list. For example, 4 pictures gives "1/4".
            currentTv.setText(String.format(progressPics, 1, mImgList.size()));
            // A new adapter is set on each response because mImgList was rebuilt above.
            imgVP.setAdapter(new ImageBannerAdapter(getContext(), mImgList));

            //活动详情
            if (StringUtils.isEmpty(data.getContext_data().getContext())) {
                ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml("<center>暂无详情</center>");
            } else {
                // The context value is handed to API.getTXT, and the callback writes its result.
                // An empty result falls back to the same "暂无详情" markup used when there is no
                // context at all.
                API.getTXT(data.getContext_data().getContext(),
                        s -> ((HtmlTextView) findViewById(R.id.tv_activity_show_detail)).setHtml(StringUtils.filterEmpty(s, "<center>暂无详情</center>")));
            }
            //预约须知
            if (StringUtils.isEmpty(data.getContext_notice().getContext())) {
                ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(data.getContext_notice().getContext(),
                        s -> ((HtmlTextView) findViewById(R.id.tv_OrderNotice)).setHtml(StringUtils.filterEmpty(s, "<center>暂无详情</center>")));
            }

            //根据审核状态设置底部按钮
            if ("1".equals(data.getCheck_flag())) {
                //未提交
                v_commentBottomBar.setText("未提交");
                // Flags "1", "2" and "4" all leave the button disabled, and only flag "3" can
                // enable it. Any other flag leaves the button's text and state as an earlier
                // response or the layout left them.
                v_commentBottomBar.setEnabled(false);
            } else if ("2".equals(data.getCheck_flag())) {
                //2：待审核
                v_commentBottomBar.setText("待审核");
                v_commentBottomBar.setEnabled(false);
            } else if ("3".equals(data.getCheck_flag())) {
                //状态为3
                if (data.getActivestatus().equals("3")) {
                    //底部按钮"预约已结束"
                    v_commentBottomBar.setText("预约已结束");
                    v_commentBottomBar.setEnabled(false);
                } else {
                    //动态修改预约状态及底部按钮显示
                    if (data.getEnrollStatus().equals("0")) {
                        //正常显示按钮
                        v_commentBottomBar.setVisibility(View.VISIBLE);
                        // Within flag "3", the button is enabled only when activestatus is not
                        // "3", enrollStatus is "0" and End_signtatus is "1". For example
                        // "3"/"2"/"0"/"1" gives an enabled 预约 button. A non-"0" enrollStatus hides
                        // the button entirely.
                        if (data.getEnd_signtatus().equals("1")) {
                            //可预约
                            v_commentBottomBar.setText("预约");
                            v_commentBottomBar.setEnabled(true);
                        } else {
                            //预约已结束
                            v_commentBottomBar.setText("预约已结束");
                            v_commentBottomBar.setEnabled(false);
                        }
                    } else {
                        //隐藏按钮
                        v_commentBottomBar.setVisibility(View.GONE);
                    }
                }
            } else if ("4".equals(data.getCheck_flag())) {
                //审核为4
                v_commentBottomBar.setText("审核未通过");
                v_commentBottomBar.setEnabled(false);
            }
            // Called after the button's text and enabled state are set, passing both the flag and
            // the button to the checker bar.
            v_checkerBar.setStatus(data.getCheck_flag(), v_commentBottomBar);

            //已预约
            if (data.getSignstatus().equals("1") && UserHelper.hasLogin()) {
                // Shown only when signstatus is "1" and the user is logged in. The link opens the
                // reservation list for this item's project id.
                btn_myList.setOnClickListener(new NoDoubleClickListener(view -> MyReservationListActivity.startThis(view.getContext(), data.getProject_id())));
                btn_myList.setText("查看预约信息");
                btn_myList.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the row's space in the layout.
                btn_myList.setVisibility(View.INVISIBLE);
            }
        });


        // A non-empty name counts as a complete profile and opens sign-up with the cached detail
        // and the first picture URL; if no detail has arrived yet nothing happens. An empty name
        // sends the user to the profile screen with a prompt.
        personalIndexProvider.observe(this, data -> {
            if (!TextUtils.isEmpty(data.getName())) {
                if (activityData != null) {
                    if (activityData.getTop_pic_data().size() > 0) {
                        imgurl = activityData.getTop_pic_data().get(0).getPic_url();
                    }
                    AppointmentSignUpActivity.startThis(getContext(), activityData, imgurl);
                }
            } else {
                CustomToast.showShort("请完善个人信息");
                PersonDataActivity.startThis(getContext());
            }

        });
        // Server-side and network errors from the personal-data request are only shown as toasts.
        personalIndexProvider.observeErrorFromData(this, (errorCode, info) -> CustomToast.showShort(info));
        personalIndexProvider.observeErrorFromNet(this, throwable -> CustomToast.showShort(throwable.getMessage()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests on every return to the screen, so counts, flags and the bottom button
        // reflect changes made on the sign-up or payment screens.
        detailNetData.request();
    }
}
