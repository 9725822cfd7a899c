/*
 * Shows the detail of one project declaration, whose id arrives as the "id" intent extra. A
 * NetData request loads the detail, and its observer fills the header, the info rows, the detail
 * list, the favorite state, the checker bar and the interest button. The same fixed "118" value
 * goes with the id to the detail, checker bar, favorite and share calls. The button opens
 * ProjectDeclarationAddInformationActivity with the loaded detail, or the login screen for guests.
 * Login success and a successful interest submission both re-request the detail, so the button
 * state follows the server.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnLoginEvent;
import com.norlerio.enterprise.event.OnProjectDeclaraInterestedEvent;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ProjectDeclaraDetail;
import com.norlerio.enterprise.ui.adapter.ProjectDeclarationDetailTabDetailAdapter;
import com.norlerio.enterprise.ui.adapter.ProjectDeclarationTabIntroduceAdapter;
import com.norlerio.enterprise.ui.adapter.ScientificProjectDetailTabCommentListAdapter;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.EasyLinearLayout;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.TextDrawableUtil;
import com.norlerio.enterprise.utils.UserHelper;

//项目申报详情

public class ProjectDeclarationActivity extends BaseActivity   {
    private static final String INTENT_ID = "id";

    private TextView btn_ensure, tv_projectName, tv_money;

    private TitleBarWithShareAndFav v_title;
    private StatusLayout v_statusLayout;
    private AppCompatTextView tv_projectTags;
    private EasyLinearLayout tv_detail;
    private BottomCheckerBar v_checkerBar;
    private TextView tv_consultAndReadTimes;
    private PropsItemLiteView tv_type, tv_time, tv_area, tv_phone, tv_email, tv_member;

    private ProjectDeclarationTabIntroduceAdapter tabIntroduceAdapter = new ProjectDeclarationTabIntroduceAdapter();
    private ProjectDeclarationDetailTabDetailAdapter tabDetailAdapter = new ProjectDeclarationDetailTabDetailAdapter();
    private ScientificProjectDetailTabCommentListAdapter tabCommentListAdapter = new ScientificProjectDetailTabCommentListAdapter();
    /**
     * This holds the last loaded detail. It stays null until the first response arrives, and the
     * interest button needs it before it can open the form.
     */
    private ProjectDeclaraDetail projectDeclaraDetail1;
    public static void startThis(Context context,  String id) {
        startThis(context,false,id);
    }

    /**
     * With isReboot, FLAG_ACTIVITY_NEW_TASK is set, which lets a caller start this screen from a
     * non-activity context. Both branches then start the same intent.
     */
    public static void startThis(Context context,boolean isReboot,String id) {
        Intent intent= new Intent(context, ProjectDeclarationActivity.class).putExtra(INTENT_ID, id);
        if (isReboot) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Each request sends the current user id, turned to null by filterEmpty when empty, so the
     * same project can be loaded before login.
     */
    private NetData<ProjectDeclaraDetail> detailNetData =
            new NetData<ProjectDeclaraDetail>() {
                @Override
                protected Call<ResponseBase<ProjectDeclaraDetail>> onRequestCreate() {
                    return API.create(Init.class).projectDeclaraDetail("118", StringUtils.filterEmpty(UserHelper.getUserId(), null), getIntent().getStringExtra(INTENT_ID));
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_declaration);
        initView();
        initData();
    }

    private void initView() {

        tv_detail = findViewById(R.id.tv_detail);
        v_checkerBar = findViewById(R.id.v_checkerBar);
        tv_projectName = findViewById(R.id.tv_projectName);
        btn_ensure = findViewById(R.id.btn_ensure);
        v_title = findViewById(R.id.v_title);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
        tv_consultAndReadTimes = findViewById(R.id.tv_consultAndReadTimes);
        tv_projectTags = findViewById(R.id.tv_projectTags);
        tv_type = findViewById(R.id.tv_type);
        tv_time = findViewById(R.id.tv_time);
        tv_area = findViewById(R.id.tv_area);
        tv_money = findViewById(R.id.tv_money);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        tv_member = findViewById(R.id.tv_member);
    }


    private void initData() {
        v_title.showBackButton();

        // NoDoubleClickListener wraps the handler so a quick second tap does not open the form
        // twice. A logged-in tap before the detail has loaded does nothing.
        btn_ensure.setOnClickListener(new NoDoubleClickListener(v -> {
            if (UserHelper.hasLogin()) {
                // 已登录
                if (projectDeclaraDetail1 != null) {
                    ProjectDeclarationAddInformationActivity.startThis(v.getContext(), projectDeclaraDetail1);
                }
            } else {
                LoginActivity.startThis(this);
            }
        }));

        // The checker bar, favorite toggle and share entity are all keyed by the fixed "118" and
        // the intent id, matching the detail request.
        v_checkerBar.init("118", getIntent().getStringExtra(INTENT_ID));
        v_title.initFav(this, favorite -> {
            // The favorite toggle sends "0" when favorite is true and "1" otherwise. setDefaultFav
            // below uses the same pairing, treating a favorites flag of "0" as favorited.
            return API.create(Common.class).collection("118", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), favorite ? "0" : "1");
        }).initShareEntity("118", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);

        detailNetData.request();
        detailNetData.bindErrorView(this, v_statusLayout);
        tv_detail.setAdapter(detailAdapter);
        // Each response replaces projectDeclaraDetail1 and redraws every field. A re-request after
        // login or after an interest submission therefore refreshes the whole screen.
        detailNetData.observe(this, projectDeclaraDetail -> {
            projectDeclaraDetail1 = projectDeclaraDetail;
            // An interest flag of "1" means the user already registered interest: the button shows
            // "已关注" and is disabled. Any other value re-enables it as "感兴趣".
            if (projectDeclaraDetail.getInterest_flag().equals("1")) {
                btn_ensure.setText("已关注");
                btn_ensure.setEnabled(false);
            } else {
                btn_ensure.setText("感兴趣");
                btn_ensure.setEnabled(true);
            }
            tv_projectName.setText(projectDeclaraDetail.getTitle());
            TextDrawableUtil.setTagsWithSplit(tv_projectTags, TextDrawableUtil.tagViewCreator1(Color.parseColor("#FF909090"), Color.parseColor("#FFEAF5FF")), " ", projectDeclaraDetail.getData_label());
            // The evaluate, data and normal sections of the detail go to the three tab adapters.
            // The comment adapter also receives the project id.
            tabCommentListAdapter.setData(projectDeclaraDetail.getContext_evaluate(), getIntent().getStringExtra(INTENT_ID));
            tabDetailAdapter.setList(projectDeclaraDetail.getContext_data());
            tabIntroduceAdapter.setData(projectDeclaraDetail.getContext_normal());
            tv_consultAndReadTimes.setText("所属领域：" + projectDeclaraDetail.getIndustery_type());
            // filterEmpty(..., "") turns missing fields into an empty string, so each row shows
            // blank text rather than a null value.
            tv_type.setValue(StringUtils.filterEmpty(projectDeclaraDetail.getType(), ""));
            tv_time.setValue(StringUtils.filterEmpty(projectDeclaraDetail.getStop_at(), ""));
            tv_area.setValue(StringUtils.filterEmpty(projectDeclaraDetail.getAthor(), ""));
            tv_money.setText(StringUtils.filterEmpty(projectDeclaraDetail.getMoney(), ""));
            tv_member.setValue(StringUtils.filterEmpty(projectDeclaraDetail.getConnect_member(), ""));
            tv_phone.setValue(StringUtils.filterEmpty(projectDeclaraDetail.getConnect_tel(), ""));
            tv_email.setValue(StringUtils.filterEmpty(projectDeclaraDetail.getConnect_email(), ""));
            v_title.setDefaultFav("0".equals(projectDeclaraDetail.getFavorites_flag()));
            // detailAdapter is attached to tv_detail above, and tv_detail must be notified after
            // setList to redraw the rows.
            detailAdapter.setList( projectDeclaraDetail.getContext_data());
            tv_detail.notifyDataSetChanged();
            // The checker bar gets the button after the interest state has been applied, so any
            // change it makes to the button comes last.
            v_checkerBar.setStatus(projectDeclaraDetail.getCheck_flag(), btn_ensure);
        });

        // A failed login leaves the current detail in place. Only a successful login re-requests
        // it, this time with the new user id.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                if (event.isSuccess()) {
                    detailNetData.request();
                }
            }
        });

        // ProjectDeclarationAddInformationActivity posts this event after a successful submit.
        // Reloading here picks up the new interest flag and disables the button.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void setOnInterestedEvent(OnProjectDeclaraInterestedEvent event) {
                if (event.isSuccess()) {
                    detailNetData.request();
                }
            }
        });
    }


    /**
     * This is a separate instance from tabDetailAdapter and is built with setNeedTitle(false). As
     * a field initializer, it is ready before onCreate attaches it to tv_detail.
     */
    private ProjectDeclarationDetailTabDetailAdapter detailAdapter = new ProjectDeclarationDetailTabDetailAdapter().setNeedTitle(false);

}
