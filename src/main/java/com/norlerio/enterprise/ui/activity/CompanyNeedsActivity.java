/*
 * Shows one enterprise demand, fetched by the id in the launching intent, and controls the bottom
 * button that leads either to the owner's list of responders or to the form for applying.
 * startThis checks for a login and a non-empty id before it launches. onCreate binds the views,
 * then initData fires the detail request and sets up the review bar, the favourite and share
 * buttons, the click handler and two event-bus subscriptions. Each detail response is cached in
 * detail, which the click handler reads, so a click before the first response does nothing. A
 * successful login event or interest event reruns the same request and refreshes the whole screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnNeedsInterestedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

/**
 * 企业诉求
 *
 */
public class CompanyNeedsActivity extends BaseActivity {

    private Button v_commentBottomBar;
    private BottomCheckerBar v_checkerBar;
    private TitleBarWithShareAndFav v_title;
    private TextView tv_title;
    private TextView tv_id;
    private TextView tv_status;
    private TextView tv_type;
    private PropsItemLiteView tv_location;
    private PropsItemLiteView tv_deadline;
    private PropsItemLiteView tv_source;
    private PropsItemLiteView tv_time;
    private PropsItemLiteView tv_contact;
    private ConstraintLayout v_root_container;
    /**
     * The call is built in onRequestCreate from the current user id and the intent's id extra, and
     * results go to the observer registered at the end of initData.
     */
    private NetData<EnquiryDetail> detailNetData = new NetData<EnquiryDetail>() {
        @Override
        protected Call<ResponseBase<EnquiryDetail>> onRequestCreate() {

            // StringUtils.filterEmpty gets null as its fallback for the user id, and the literal
            // "Id" is the same key as INTENT_ID.
            return API.create(Init.class).needsDetail("121", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra("Id"));
        }
    };
    private static final String INTENT_ID = "Id";

    /**
     * This overload passes cleanPrev as false, so no extra intent flags are set.
     */
    public static void startThis(Context context, String Id) {
        startThis(context, false, Id);
    }

    /**
     * Holds the latest detail from the observer and stays null until the first response arrives.
     * While it is null, the bottom-button handler ignores clicks.
     */
    private EnquiryDetail detail;

    /**
     * Without a login it opens the login screen, and with an empty id it shows an error toast, so
     * the activity only starts with a non-empty id. When cleanPrev is true, only
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void startThis(Context context, boolean cleanPrev, String Id) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        if (StringUtils.isEmpty(Id)) {
            CustomToast.showShort("请求错误！");
            return;
        }
        Intent intent = new Intent(context, CompanyNeedsActivity.class).putExtra(INTENT_ID, Id);
        if (cleanPrev) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_needs1);
        // initViews must run before initData, because initData and its observer use the bound
        // fields.
        initViews();
        initData();
    }

    private void initViews() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_commentBottomBar = findViewById(R.id.v_commentBottomBar);
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        tv_title = findViewById(R.id.tv_title);
        tv_id = findViewById(R.id.tv_id);
        tv_status = findViewById(R.id.tv_status);
        tv_type = findViewById(R.id.tv_type);
        tv_location = findViewById(R.id.tv_location);
        tv_deadline = findViewById(R.id.tv_deadline);
        tv_source = findViewById(R.id.tv_source);
        tv_time = findViewById(R.id.tv_time);
        tv_contact = findViewById(R.id.tv_contact);
        v_root_container = findViewById(R.id.v_root_container);
    }

    private void initData() {
        // The detail is delivered to the observer registered at the end of this method.
        detailNetData.request();
        //初始化底部审核状态栏
        v_checkerBar.init("121", getIntent().getStringExtra(INTENT_ID));
        //初始化ActionBar上的按钮
        v_title.initFav(this, (fav) -> API.create(Common.class).collection("121", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), fav ? "0" : "1"))
                .initShareEntity("121", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);
        // Without a login the click opens the login screen. If the user's profile is incomplete,
        // it shows a toast and opens the personal data page. Otherwise the next step depends on
        // whether the current user published the loaded demand.
        v_commentBottomBar.setOnClickListener(v -> {
            if (UserHelper.hasLogin()) {
                // The activity is passed as LifecycleOwner, and the callback receives whether the
                // user's profile is complete.
                UserHelper.isCompleted((LifecycleOwner) this, isCompleted -> {
                    if (isCompleted) {
                        // Clicks that arrive before the first detail response fall through with no
                        // action.
                        if (detail != null) {
                            // The null check comes first so that equals is never called on a
                            // missing publisher id. A match means the current user published this
                            // demand, so the button opens the responder list instead of the
                            // application form.
                            if (detail.getPublic_notice_member_id() != null && detail.getPublic_notice_member_id().equals(UserHelper.getUserId())) {
                                //自己的诉求，点击进入到对接处理页面
                                MyCompanyNeedsProviderListActivity.startThis(v.getContext(), "121", getIntent().getStringExtra(INTENT_ID), detail.getTitle());
                            } else {
                                //别人的诉求，点击时检查是否有资费
                                UserHelper.hasPayed(this, "121", getIntent().getStringExtra(INTENT_ID), isPayed -> {
                                    // When paid, the form receives the whole detail, plus the
                                    // context of the first context_data entry as the introduction.
                                    // When not paid, the membership page opens.
                                    if (isPayed) {
                                        //添加对接信息
                                        CompanyNeedsAddInformationActivity.startThis(this, detail, detail.getContext_data().get(0).getContext());
                                    } else {
                                        //立即充值
                                        OpenMemberActivity.startThis(this, "121");
                                    }
                                });
                            }
                        }
                    } else {
                        CustomToast.showShort("请完善个人信息");
                        PersonDataActivity.startThis(this);
                    }
                });
            } else {
                LoginActivity.startThis(this);
            }
        });
        // Reloads after a successful login, because the request carries the user id and the
        // favourite, interest and ownership state depend on it.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                if (event.isSuccess()) {
                    detailNetData.request();
                }
            }
        });
        // CompanyNeedsAddInformationActivity posts this event after a successful submission. The
        // handler shows a tip dialog whose left button opens MyDockActivity and whose right button
        // only closes it. It then reloads so that interest_flag and the button are refreshed.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnInterestedEvent(OnNeedsInterestedEvent event) {
                if (event.isSuccess()) {
                    new XPopup.Builder(getThisActivity())
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .asCustom(new BasePopupView(getThisActivity()) {
                                @Override
                                protected int getPopupLayoutId() {
                                    return R.layout.dialog_needs_request_connect_tip;
                                }

                                @Override
                                protected void onCreate() {
                                    super.onCreate();
                                    findViewById(R.id.btn_left).setOnClickListener((View v) -> {
                                        MyDockActivity.startThis(v.getContext());
                                        dismiss();
                                    });
                                    findViewById(R.id.btn_right).setOnClickListener((View v) -> dismiss());
                                }
                            })
                            .toggle();
                    detailNetData.request();
                }
            }
        });
        // Runs on each detail response: it caches the detail, fills the header fields, labels the
        // status and sets the bottom button.
        detailNetData.observe(this, detail -> {
            this.detail = detail;
            //标题栏
            v_title.setDefaultFav("0".equals(detail.getFavorites_flag()));
            //标题
            tv_title.setText(detail.getTitle());
            tv_id.setText(detail.getProject_id());
            tv_type.setText(detail.getType());
            // The location and time rows are hidden when their values are empty. The deadline and
            // source rows always stay visible.
            tv_location.setVisibility(isVisibility(!StringUtils.isEmpty(detail.getAddress())));
            tv_time.setVisibility(isVisibility(!StringUtils.isEmpty(detail.getStop_date())));
            tv_location.setValue(detail.getAddress());
            tv_deadline.setValue(detail.getCeated_at());
            tv_source.setValue(detail.getAthor());
            tv_time.setValue(detail.getStop_date());
            // The contact row appears only for status "2", and every other status hides it.
            if (detail.getStatusm_id().equals("2")) {
                tv_contact.setVisibility(View.VISIBLE);
                tv_contact.setValue(detail.getConnect_member());
            } else {
                tv_contact.setVisibility(View.GONE);
            }
            // Maps status ids to labels: 2 is under review, 3 published, 4 review rejected, 11
            // closed and 12 deleted. Any other id leaves the label's earlier text unchanged.
            switch (detail.getStatusm_id()) {
                case "2":
                tv_status.setText("审核中");
                break;
                case "3":
                tv_status.setText("已发布");
                break;
                case "4":
                tv_status.setText("审核驳回");
                break;
                case "11":
                tv_status.setText("已关闭");
                break;
                case "12":
                tv_status.setText("已删除");
                break;
                default:
                break;
            }
            //底部工具栏
            if (!StringUtils.isEmpty(detail.getPublic_notice_member_id())) {
                // For the owner, the button is always visible and enabled as "view matching info",
                // whatever the status or interest_flag.
                if (detail.getPublic_notice_member_id().equals(UserHelper.getUserId())) {
                    v_commentBottomBar.setVisibility(View.VISIBLE);
                    v_commentBottomBar.setText("查看对接信息");
                    v_commentBottomBar.setEnabled(true);
                } else {
                    // For a non-owner, statuses 11 (closed) and 12 (deleted) hide the button, and
                    // every other status shows it.
                    if (detail.getStatusm_id().equals("11")) {
                        //已关闭
                        v_commentBottomBar.setVisibility(View.GONE);
                    } else if (detail.getStatusm_id().equals("12")) {
                        //已删除
                        v_commentBottomBar.setVisibility(View.GONE);
                    } else {
                        //其他合法状态
                        v_commentBottomBar.setVisibility(View.VISIBLE);
                        // An interest_flag of "1" means this user already applied, so the button
                        // turns into a disabled "already applied" label. Any other value leaves it
                        // enabled for applying.
                        if (detail.getInterest_flag().equals("1")) {
                            v_commentBottomBar.setText("已申请对接");
                            v_commentBottomBar.setEnabled(false);
                        } else {
                            v_commentBottomBar.setText("申请对接");
                            v_commentBottomBar.setEnabled(true);
                        }
                    }
                }
            } else if (detail.getStatusm_id().equals("11")) {
                //已关闭
                v_commentBottomBar.setVisibility(View.GONE);
            } else if (detail.getStatusm_id().equals("12")) {
                //已删除
                v_commentBottomBar.setVisibility(View.GONE);
            } else {
                //其他合法状态
                v_commentBottomBar.setVisibility(View.VISIBLE);
                // Same rules as the non-owner branch above, applied when the publisher id is
                // empty.
                if (detail.getInterest_flag().equals("1")) {
                    v_commentBottomBar.setText("已申请对接");
                    v_commentBottomBar.setEnabled(false);
                } else {
                    v_commentBottomBar.setText("申请对接");
                    v_commentBottomBar.setEnabled(true);
                }
            }
            // Called only after the button's visibility, text and enabled state are settled, with
            // the button passed in alongside check_flag.
            v_checkerBar.setStatus(detail.getCheck_flag(), v_commentBottomBar);
            //详情
            if (StringUtils.isEmpty(detail.getContext_data().get(0).getContext())) {
                TextView tv_activity_show_detail = findViewById(R.id.tv_activity_show_detail);
                tv_activity_show_detail.setText("暂无详情");
            } else {
                // The context value is handed to API.getTXT, and the resulting text is rendered as
                // HTML in the same view. Empty text falls back to a centred placeholder.
                API.getTXT(detail.getContext_data().get(0).getContext(), txt -> {
                    HtmlTextView tv_activity_show_detail = findViewById(R.id.tv_activity_show_detail);
                    tv_activity_show_detail.setHtml(StringUtils.filterEmpty(txt, "<center>暂无详情</center>"));
                });
            }
        });
    }

    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id under the same key the launching intent uses.
        outState.putString(INTENT_ID, getIntent().getStringExtra(INTENT_ID));
        super.onSaveInstanceState(outState);
    }

    /**
     * GONE removes the row from the layout instead of leaving a blank gap, as INVISIBLE would.
     */
    private int isVisibility(boolean expected) {
        return expected ? View.VISIBLE : View.GONE;
    }
}
