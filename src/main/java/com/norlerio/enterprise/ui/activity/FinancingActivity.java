/*
 * Shows the detail of one financing project, whose id comes from the launch intent, and runs the
 * apply flow for it. The starters check login and a non-empty id first. initData then starts the
 * detail request and sets up the checker bar, favourite and share with the same id. Each detail
 * that detailNetData delivers refills the views and replaces the bottom button's listener. Login
 * and interest events request the detail again, so a successful submit in
 * FinancingAddInformationActivity refreshes this screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnFinancingInterestedEvent;
import com.norlerio.enterprise.event.OnLoginEvent;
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
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;

public class FinancingActivity extends BaseActivity {

    /**
     * Intent extra key for the project id. onSaveInstanceState also writes the id under this key.
     */
    private final static String INTENT_ID = "Id";

    private TextView tv_title;
    private TextView tv_id;
    private TextView tv_type;
    private TextView tv_location;
    private TextView tv_deadline;
    private TextView tv_source;
    private TextView tv_time;
    private TitleBarWithShareAndFav v_title;
    private BottomCheckerBar v_checkerBar;
    private Button v_commentBottomBar;

    /**
     * Same as the three-argument form with newTask set to false.
     */
    public static void startThis(Context context, String id) {
        startThis(context, false, id);
    }

    /**
     * The checks run in order. Without login, the login screen opens instead. With an empty id,
     * only an error toast appears. In neither case does this screen start. Android needs
     * FLAG_ACTIVITY_NEW_TASK when context is not an activity.
     */
    public static void startThis(Context context, boolean newTask, String id) {
        if (!UserHelper.hasLogin()) {
            LoginActivity.startThis(context);
            return;
        }
        if (StringUtils.isEmpty(id)){
            CustomToast.showShort("请求错误！");
            return;
        }
        Intent intent = new Intent(context, FinancingActivity.class).putExtra(INTENT_ID, id);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financing);
        initViews();
        initData();
    }

    private void initViews() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_commentBottomBar = findViewById(R.id.v_commentBottomBar);
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        tv_title=findViewById(R.id.tv_title);
        tv_id = findViewById(R.id.tv_id);
        tv_type = findViewById(R.id.tv_type);
        tv_location = findViewById(R.id.tv_location);
        tv_deadline = findViewById(R.id.tv_deadline);
        tv_source = findViewById(R.id.tv_source);
        tv_time = findViewById(R.id.tv_time);

    }

    /**
     * The request is built on each request() call. It reads the id from the intent at that moment
     * and passes the user id through filterEmpty with a null fallback.
     */
    private NetData<EnquiryDetail> detailNetData = new NetData<EnquiryDetail>() {
        @Override
        protected Call<ResponseBase<EnquiryDetail>> onRequestCreate() {
            return API.create(Init.class)
                    .financingDetail("119"
                            , StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
        }
    };

    private void initData() {
        detailNetData.request();
        v_checkerBar.init("119", getIntent().getStringExtra(INTENT_ID));
        // The favourite callback sends the collection request with "0" when it receives true and
        // "1" otherwise. Share uses the same code and id.
        v_title.initFav(FinancingActivity.this, aBoolean -> //收藏和取消收藏
                        API.create(Common.class).collection("119"
                                , UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID)
                                , aBoolean ? "0" : "1")
        ).initShareEntity("119", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), FinancingActivity.this);

        // This temporary listener only sends logged-out users to login. The detail observer below
        // replaces it.
        v_commentBottomBar.setOnClickListener(v -> {
            if (!UserHelper.hasLogin())
                LoginActivity.startThis(FinancingActivity.this);
        });
        // On a successful event, both subscriptions request the detail again, so the interest and
        // favourite flags are reread.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                if (event.isSuccess()) detailNetData.request();
            }
        });
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnInterestedEvent(OnFinancingInterestedEvent event) {
                if (event.isSuccess()) detailNetData.request();
            }
        });
        detailNetData.observe(FinancingActivity.this, detail -> {
            v_title.setDefaultFav(
                    "0".equals(detail.getFavorites_flag()) ? true : false);
            tv_title.setText(detail.getTitle());
            tv_id.setText("项目编号：" + detail.getProject_id());
            tv_type.setText("项目分类：" + detail.getType());
            tv_location.setText("所在地：" + detail.getCompany());
            tv_deadline.setText("发布时间：" + detail.getCeated_at());
            tv_source.setText(detail.getAthor());
            tv_time.setText(detail.getStop_date());

            // An interest_flag of "1" shows the applied label and turns off clicks. Any other
            // value restores the apply label.
            if ((detail.getInterest_flag()).equals("1")){
                v_commentBottomBar.setText("已申请对接");
                v_commentBottomBar.setClickable(false);
            }else {
                v_commentBottomBar.setText("申请对接");
                v_commentBottomBar.setClickable(true);
            }

            v_checkerBar.setStatus(detail.getCheck_flag() , v_commentBottomBar);
            // If the first context entry has no content, a placeholder is shown at once. Otherwise
            // that value goes to API.getTXT, and the fetched text is rendered, falling back to the
            // same placeholder when the text is empty.
            if (StringUtils.isEmpty(detail.getContext_data().get(0).getContext())) {
                HtmlTextView html_view3 = findViewById(R.id.tv_activity_show_detail);
                html_view3.setHtml("<center>暂无详情</center>");
            } else {
                API.getTXT(detail.getContext_data().get(0).getContext(), s -> {
                    HtmlTextView html_view2 = findViewById(R.id.tv_activity_show_detail);
                    html_view2.setHtml(StringUtils.filterEmpty(s, "<center>暂无详情</center>"));
                });
            }

            // Each delivered detail installs a new listener, so clicks check the interest_flag
            // that arrived most recently.
            v_commentBottomBar.setOnClickListener(v -> {
                if ((detail.getInterest_flag()).equals("1")) return;
                if ((!UserHelper.hasLogin())) {
                    LoginActivity.startThis(FinancingActivity.this);
                    return;
                }
                // Here this is still the activity, because lambdas don't rebind it. With an
                // incomplete profile, the user gets a toast and the personal data screen.
                // Otherwise the payment check for this project opens the add-information form on
                // true and the membership screen on false.
                UserHelper.isCompleted((LifecycleOwner) this, isPayed -> {
                    if (isPayed) {
                        UserHelper.hasPayed(FinancingActivity.this, "119", getIntent().getStringExtra(INTENT_ID), isVip -> {
                            if (isVip) {
                                FinancingAddInformationActivity.startThis(FinancingActivity.this, detail);
                            } else {
                                OpenMemberActivity.startThis(FinancingActivity.this, "119");
                            }
                        });
                    } else {
                        CustomToast.showShort("请完善个人信息");
                        PersonDataActivity.startThis(FinancingActivity.this);
                    }
                });
            });
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the project id before the superclass saves its state.
        outState.putString(INTENT_ID, getIntent().getStringExtra(INTENT_ID));
        super.onSaveInstanceState(outState);
    }
}
