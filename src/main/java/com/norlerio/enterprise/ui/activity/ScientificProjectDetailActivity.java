/*
 * Shows one achievement record, picked by the id passed as an intent extra, on a detail screen.
 * onCreate binds the views, then initData connects the title bar's favourite and share actions and
 * the checker bar, and starts the detail request. The detail observer fills the picture banner,
 * tags, counters, publisher fields, introduction properties and two list adapters. The same
 * request runs again after a successful login or interest event, so the observer must be able to
 * run many times. The interest button starts a personal-data request, whose result decides between
 * opening the information form and sending the user to finish their profile.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnInterestedEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.adapter.ImageBannerAdapter;
import com.norlerio.enterprise.ui.adapter.ScientificProjectDetailTabDetailAdapter;
import com.norlerio.enterprise.ui.adapter.ScientificProjectDetailTabFileListAdapter;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.PropsItemSimpleView;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.ui.view.imageviewer.ImageBrowserDialog;
import com.norlerio.enterprise.utils.TextDrawableUtil;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 科研成果项目详情
 */
public class ScientificProjectDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by startThis and every getIntent() read below; the id is read again each
     * time a request is built, so it must stay in the intent for the life of the activity.
     */
    private static final String INTENT_ID = "id";
    private static final String DETAIL = "detail";

    public static void startThis(Context context, String id, String detail) {
        startThis(context, false, id, detail);
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, such as an
     * application context, so callers from such contexts pass flag as true.
     */
    public static void startThis(Context context, boolean flag, String id, String detail) {
        final Intent intent = new Intent(context, ScientificProjectDetailActivity.class).putExtra(INTENT_ID, id).putExtra(DETAIL, detail);
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private StatusLayout v_statusLayout;
    private TitleBarWithShareAndFav v_title;

    private ViewPager v_img;
    private TextView tv_imgProgress;

    private TextView tv_projectName;
    private AppCompatTextView tv_projectTags;
    private TextView tv_consultAndReadTimes;

    private EasyLinearLayout tv_detail;

    private PropsItemSimpleView tv_introduce_number;
    private PropsItemSimpleView tv_introduce_progress;
    private PropsItemSimpleView tv_introduce_prop;
    private PropsItemSimpleView tv_introduce_cooperationWay;
    private PropsItemSimpleView tv_introduce_cooperationPrice;
    private PropsItemSimpleView tv_introduce_handOverWay;
    private PropsItemSimpleView tv_introduce_hasPatent;
    private PropsItemSimpleView tv_introduce_patentCategory;
    private PropsItemSimpleView tv_introduce_patentArea;
    private PropsItemSimpleView tv_introduce_patentApplyTo;
    private PropsItemSimpleView tv_introduce_completeCompany;
    private PropsItemSimpleView tv_introduce_completeWay;

    private EasyLinearLayout v_fileList;

    private PropsItemLiteView tv_publisher;
    private PropsItemLiteView tv_publishLinkman;
    private PropsItemLiteView tv_publishTime;
    private PropsItemLiteView tv_publishPhone;
    private PropsItemLiteView tv_publishEmail;

    private BottomCheckerBar v_checkerBar;
    private TextView btn_ensure;

    /**
     * Latest detail from the server; it stays null until the first response, which is why the
     * personal-data observer checks it before opening the form.
     */
    private AchievementDetail achievementData;

    /**
     * onRequestCreate runs on each request(), so the user id is read fresh every time and a reload
     * after login sends the new account's id. An empty id goes through filterEmpty with null as
     * the fallback.
     */
    private NetData<AchievementDetail> detailNetData = new NetData<AchievementDetail>() {
        @Override
        protected Call<ResponseBase<AchievementDetail>> onRequestCreate() {
            // 科研成果详情
            return API.create(Init.class).achievementDetail("115", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
        }
    };

    /**
     * Requested only from the interest button's click; the observers registered at the end of
     * initData handle its result and errors.
     */
    private NetData<PersonalData> personalIndexProvider = new NetData<PersonalData>() {
        @Override
        protected Call<ResponseBase<PersonalData>> onRequestCreate() {
            return API.create(User.class).getPersonalData(UserHelper.getUserId());
        }
    };

    /**
     * Banner pages, cleared and rebuilt on every detail response so repeated reloads do not pile
     * up images.
     */
    private ArrayList<ImageView> mImgList = new ArrayList<>();

    private ScientificProjectDetailTabDetailAdapter tabDetailAdapter = new ScientificProjectDetailTabDetailAdapter();
    private ScientificProjectDetailTabFileListAdapter tabFileListAdapter = new ScientificProjectDetailTabFileListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scientific_project_detail);

        initView();
        initData();
    }

    private void initView() {
        btn_ensure = findViewById(R.id.btn_ensure);
        v_fileList = findViewById(R.id.v_fileList);
        tv_detail = findViewById(R.id.tv_detail);
        tv_introduce_number = findViewById(R.id.tv_introduce_number);
        tv_introduce_progress = findViewById(R.id.tv_introduce_progress);
        tv_introduce_prop = findViewById(R.id.tv_introduce_prop);
        tv_introduce_cooperationWay = findViewById(R.id.tv_introduce_cooperationWay);
        tv_introduce_cooperationPrice = findViewById(R.id.tv_introduce_cooperationPrice);
        tv_introduce_handOverWay = findViewById(R.id.tv_introduce_handOverWay);
        tv_introduce_hasPatent = findViewById(R.id.tv_introduce_hasPatent);
        tv_introduce_patentCategory = findViewById(R.id.tv_introduce_patentCategory);
        tv_introduce_patentArea = findViewById(R.id.tv_introduce_patentArea);
        tv_introduce_patentApplyTo = findViewById(R.id.tv_introduce_patentApplyTo);
        tv_introduce_completeCompany = findViewById(R.id.tv_introduce_completeCompany);
        tv_introduce_completeWay = findViewById(R.id.tv_introduce_completeWay);
        v_checkerBar = findViewById(R.id.v_checkerBar);
        tv_publisher = findViewById(R.id.tv_publisher);
        tv_publishLinkman = findViewById(R.id.tv_publishLinkman);
        tv_publishTime = findViewById(R.id.tv_publishTime);
        tv_publishPhone = findViewById(R.id.tv_publishPhone);
        tv_publishEmail = findViewById(R.id.tv_publishEmail);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        tv_consultAndReadTimes = findViewById(R.id.tv_consultAndReadTimes);
        tv_projectName = findViewById(R.id.tv_projectName);
        v_title = findViewById(R.id.v_title);
        v_img = findViewById(R.id.v_img);
        tv_projectTags = findViewById(R.id.tv_projectTags);
        tv_imgProgress = findViewById(R.id.tv_imgProgress);
        // Counter text shown before any data arrives; the detail observer overwrites it when it
        // sets the banner adapter.
        tv_imgProgress.setText("1/1");

        v_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so page i shows as i + 1; selecting index 2 of five images
                // gives "3/5".
                tv_imgProgress.setText(String.format("%d/%d", i + 1, v_img.getAdapter().getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void initData() {

        v_title.showBackButton();

        tv_detail.setAdapter(tabDetailAdapter);
        v_fileList.setAdapter(tabFileListAdapter);

        // The favourite callback sends "0" when the item was already a favourite and "1"
        // otherwise, so each tap sends the opposite of the previous state.
        v_title.initFav(this, (oldFav) -> API.create(Common.class).collection("115", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), oldFav ? "0" : "1")
        ).initShareEntity("115", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this
        );

        v_checkerBar.init("115", getIntent().getStringExtra(INTENT_ID));

        detailNetData.request();
        detailNetData.bindErrorView(this, v_statusLayout);

        detailNetData.observe(this, (data) -> {
            achievementData = data;

            // A flag of "1" disables the button with "已关注"; any other value enables it again.
            // Because a successful interest event reloads the detail, the button switches to the
            // disabled state after the user registers interest.
            if (achievementData.getInterest_flag().equals("1")) {
                btn_ensure.setText("已关注");
                btn_ensure.setEnabled(false);
            } else {
                btn_ensure.setText("我感兴趣");
                btn_ensure.setEnabled(true);
            }

            // Runs after the interest branch above, so any change setStatus makes to btn_ensure is
            // not overwritten by it.
            v_checkerBar.setStatus(data.getCheck_flag(), btn_ensure);

            // The listener is replaced on each reload, not stacked. A signed-in user starts the
            // personal-data request; others are sent to login, and the later OnLoginEvent reloads
            // this detail.
            btn_ensure.setOnClickListener(v -> {
                if (UserHelper.hasLogin()) {
                    personalIndexProvider.request();

                } else {
                    LoginActivity.startThis(this);
                }
            });

            tv_projectName.setText(data.getTitle());

            mImgList.clear();
            final List<AchievementDetail.TopPicData> top_pic_data = data.getTop_pic_data();
            // With no pictures, one default image fills the banner, so the counter reads "1/1".
            // The loop below then adds nothing, and list stays empty.
            if (top_pic_data.size() == 0) {
                final ImageView imageView = new ImageView(this);
                Glide.with(this).load(R.mipmap.def).into(imageView);
                mImgList.add(imageView);
            }

            final List<String> list = new ArrayList<>();
            for (int i = 0; i < top_pic_data.size(); i++) {
                // Each URL goes both to a banner page and to list, in the same order, so a banner
                // position matches the index passed to the image browser.
                final String pic_url = top_pic_data.get(i).getPic_url();
                final ImageView imageView = new ImageView(this);
                Glide.with(this).load(pic_url)
                        .apply(RequestOptions.placeholderOf(R.mipmap.def))
                        .into(imageView);
                mImgList.add(imageView);
                list.add(pic_url);
            }
            // The counter is reset to the first page of the new adapter; three pictures give
            // "1/3".
            tv_imgProgress.setText(String.format("%d/%d", 1, mImgList.size()));
            v_img.setAdapter(new ImageBannerAdapter(this, mImgList) {
                @Override
                public void onItemClick(ImageView imageView, int position) {
                    // Clicking the default image opens nothing, because list has no URLs to
                    // browse.
                    if (top_pic_data.size() == 0) return;
                    ImageBrowserDialog.show(imageView.getContext(), list, position);
                }
            });

            // The label string is split on single spaces and each part is drawn as a tag with the
            // two given colours.
            TextDrawableUtil.setTagsWithSplit(tv_projectTags, TextDrawableUtil.tagViewCreator1(Color.parseColor("#FF909090"), Color.parseColor("#FFEAF5FF")), " ", data.getData_label());
            // Empty counts become "0" before they are put into the HTML string resource, so the
            // text never shows a blank number.
            tv_consultAndReadTimes.setText(HtmlCompat.fromHtml(getString(R.string.scientific_project_detail_consultAndReadTimes, StringUtils.filterEmpty(data.getAsk_number(), "0"), StringUtils.filterEmpty(data.getExpload_number(), "0")), HtmlCompat.FROM_HTML_MODE_COMPACT));

            // Every publisher field falls back to "暂无" when the server value is empty.
            tv_publisher.setValue(StringUtils.filterEmpty(data.getAthor(), "暂无"));
            tv_publishTime.setValue(StringUtils.filterEmpty(data.getCeated_at(), "暂无"));
            tv_publishLinkman.setValue(StringUtils.filterEmpty(data.getConnect_member(), "暂无"));
            tv_publishPhone.setValue(StringUtils.filterEmpty(data.getConnect_tel(), "暂无"));
            tv_publishEmail.setValue(StringUtils.filterEmpty(data.getConnect_email(), "暂无"));

            v_title.setDefaultFav("0".equals(data.getFavorites_flag()));

            // context_normal holds the introduction properties; each one uses the same "暂无"
            // fallback as the publisher fields.
            final AchievementDetail.ContextNormal context_normal = data.getContext_normal();
            tv_introduce_number.setValue(StringUtils.filterEmpty(context_normal.getData_id(), "暂无"));
            tv_introduce_progress.setValue(StringUtils.filterEmpty(context_normal.getData_normal(), "暂无"));
            tv_introduce_prop.setValue(StringUtils.filterEmpty(context_normal.getData_property(), "暂无"));
            tv_introduce_cooperationWay.setValue(StringUtils.filterEmpty(context_normal.getData_work(), "暂无"));
            tv_introduce_cooperationPrice.setValue(StringUtils.filterEmpty(context_normal.getData_price(), "暂无"));
            tv_introduce_handOverWay.setValue(StringUtils.filterEmpty(context_normal.getData_result(), "暂无"));
            tv_introduce_hasPatent.setValue(StringUtils.filterEmpty(context_normal.getData_patent(), "暂无"));
            tv_introduce_patentCategory.setValue(StringUtils.filterEmpty(context_normal.getData_patent_type(), "暂无"));
            tv_introduce_patentArea.setValue(StringUtils.filterEmpty(context_normal.getData_field(), "暂无"));
            tv_introduce_patentApplyTo.setValue(StringUtils.filterEmpty(context_normal.getData_industry(), "暂无"));
            tv_introduce_completeCompany.setValue(StringUtils.filterEmpty(context_normal.getData_unit(), "暂无"));
            tv_introduce_completeWay.setValue(StringUtils.filterEmpty(context_normal.getData_research(), "暂无"));

            // Each adapter gets the new data first, and then its EasyLinearLayout is told to
            // rebuild, so each reload replaces the rows from the earlier response.
            tabDetailAdapter.setList(data.getContext_data());
            tv_detail.notifyDataSetChanged();

            tabFileListAdapter.setData(data.getContext_files());
            v_fileList.notifyDataSetChanged();
        });

        // Otto subscriber: after a successful login the detail is requested again, so
        // user-specific flags such as interest and favourite match the account now signed in.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                if (event.isSuccess()) {
                    detailNetData.request();
                }
            }
        });

        // 感兴趣
        EventBus.register(this, new Subscribe() {
            // A successful interest event reloads the detail, and the observer then disables the
            // button through the interest flag.
            @com.squareup.otto.Subscribe
            public void setOnInterestedEvent(OnInterestedEvent event) {
                if (event.isSuccess()) {
                    //感兴趣成功后刷新
                    detailNetData.request();
                }
            }
        });

        // A non-empty name opens AddInformationActivity with the detail, its author and the DETAIL
        // extra. Nothing opens if the detail has not arrived yet. An empty name shows a toast and
        // opens the profile page instead.
        personalIndexProvider.observe(this, (data) -> {
            if (!TextUtils.isEmpty(data.getName())) {
                if (achievementData != null) {
                    AddInformationActivity.startThis(this, achievementData, achievementData.getAthor(), getIntent().getStringExtra(DETAIL));
                }
            } else {
                CustomToast.showShort("请完善个人信息");
                PersonDataActivity.startThis(this);
            }
        });
        // Server-reported errors and network failures both end as short toasts, so a failed click
        // shows a message and opens no screen.
        personalIndexProvider.observeErrorFromData(this, (error_code, msg) -> CustomToast.showShort(msg));
        personalIndexProvider.observeErrorFromNet(this, (throwable) -> CustomToast.showShort(throwable.getMessage()));
    }
}
