/*
 * Shows one enquiry project loaded by its id, always under the literal "111". It fills a header
 * card with the flag image, a contact dialog's fields, an HTML detail body fetched from the first
 * context entry, a favorite/share title bar and a checker bar. The bottom button's label,
 * visibility and enabled state depend on who published the project, its statusm_id and
 * interest_flag. Its click runs a chain of checks: login, profile completion, ownership, then
 * payment. The detail is requested again after a successful login event, and every new result
 * rebinds the whole screen.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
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
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.DataStylePic;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.ui.view.item.EnquiryItemView;
import com.norlerio.enterprise.utils.DialogUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.ArrayList;

/*
 * 项目对接详情
 */
public class EnquiryDetailActivity extends BaseActivity {
    private static final String INTENT_ID = "Id";
    private EnquiryItemView v_content;
    private TitleBarWithShareAndFav v_title;
    private BottomCheckerBar v_checkerBar;
    private Button v_commentBottomBar;
    private ConstraintLayout v_root_container;
    private TextView tv_national,tv_connect_member,tv_connect_tel,tv_connect_email;
    private AlertDialog mDialog;

    /**
     * Delegates with newTask false, so the screen opens in the caller's task.
     */
    public static void startThis(Context context, String Id) {
        startThis(context, false, Id);
    }

    public static void startThis(Context context, boolean newTask, String Id) {
        Intent intent = new Intent(context, EnquiryDetailActivity.class).putExtra(INTENT_ID, Id);
        if (newTask) {
            // Needed when the caller is not an Activity, such as an application or service
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_detail);
        initViews();
        initDialog();
        initData();
    }

    private void initViews() {
        v_checkerBar = findViewById(R.id.v_checkerBar);
        v_commentBottomBar = findViewById(R.id.v_commentBottomBar);

        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();

        v_content = findViewById(R.id.v_content);
        v_root_container = findViewById(R.id.v_root_container);

    }

    /**
     * Inflates the contact layout once and keeps its four TextViews so each detail result only has
     * to set their text. The dialog is cancelable, has a blank BitmapDrawable background, and
     * DialogUtils sizes it to width 300 with wrap-content height.
     */
    private void initDialog(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.dialog_enquiry_connect,null);
        tv_national=(TextView)view.findViewById(R.id.tv_national);
        tv_connect_member=(TextView)view.findViewById(R.id.tv_connect_member);
        tv_connect_tel=(TextView)view.findViewById(R.id.tv_connect_tel);
        tv_connect_email=(TextView)view.findViewById(R.id.tv_connect_email);

        mDialog = new AlertDialog.Builder(this).create();
        mDialog.setView(view);
        mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        mDialog.setCancelable(true);
        DialogUtils.setWidthHeight(this, mDialog, 300, ViewGroup.LayoutParams.WRAP_CONTENT, view);
    }

    /**
     * Requests the detail for the intent's id; StringUtils.filterEmpty is given a null fallback
     * for the user id.
     */
    private NetData<EnquiryDetail> detailNetData = new NetData<EnquiryDetail>() {
        @Override
        protected Call<ResponseBase<EnquiryDetail>> onRequestCreate() {
            return API.create(Init.class).enquieyDetail("111", StringUtils.filterEmpty(UserHelper.getUserId(),null),
                    getIntent().getStringExtra(INTENT_ID));
        }
    };

    private void initData() {
        detailNetData.request();
        v_checkerBar.init("111", getIntent().getStringExtra(INTENT_ID));
        // The favorite callback sends "0" when favorite is true and "1" otherwise. Share is set up
        // for the same "111" and id.
        v_title.initFav(this, (favorite) -> {//收藏
            return API.create(Common.class).collection("111", UserHelper.getUserId(),
                    getIntent().getStringExtra(INTENT_ID), favorite ? "0" : "1");
        }).initShareEntity("111", UserHelper.getUserId(),
                getIntent().getStringExtra(INTENT_ID), this);

        // A successful login re-requests the detail, so login-dependent fields such as the
        // favorite flag and the bottom button are recomputed.
        EventBus.register(this, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onLogin(OnLoginEvent event) {
                if (event.isSuccess()) {
                    detailNetData.request();// 登录成功 刷新数据
                }
            }
        });
        // Each result replaces the click listener, so the chain below always uses the latest
        // detail.
        detailNetData.observe(this, detail -> {
            v_commentBottomBar.setOnClickListener(v -> {
                if (UserHelper.hasLogin()) {//已登录
                    // Order of checks: a complete profile is required first. Then the publisher
                    // goes to the list of providers, and anyone else is sent to the contact form
                    // if paid, or to OpenMemberActivity if not.
                    UserHelper.isCompleted((LifecycleOwner) this, isJump -> {
                        if (isJump) {
                            if (detail != null) {
                                if(!StringUtils.isEmpty(detail.getPublic_notice_member_id()) && detail.getPublic_notice_member_id().equals(UserHelper.getUserId())){//本人发布的进入联系列表页面
                                    MyEnquiryProviderListActivity.startThis(v.getContext(), "111", getIntent().getStringExtra(INTENT_ID),detail.getTitle());
                                }else{
                                    UserHelper.hasPayed(this, "111", getIntent().getStringExtra(INTENT_ID), isPaid -> {
                                        if (isPaid) {
                                            // Passes the first context entry's text as the form's
                                            // description, so context_data must hold at least one
                                            // item.
                                            EnquiryAddInformationActivity.startThis(this, detail, detail.getContext_data().get(0).getContext());

                                        } else {
                                            OpenMemberActivity.startThis(this, "111");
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
            // A favorites_flag of "0" is shown as favorited; any other value, including null, is
            // shown as not favorited.
            v_title.setDefaultFav("0".equals(detail.getFavorites_flag()));
            tv_national.setText(detail.getNational());
            tv_connect_member.setText(detail.getConnect_member());
            tv_connect_tel.setText(detail.getConnect_tel());
            tv_connect_email.setText(detail.getConnect_email());

            // The single header image is the national flag URL.
            ArrayList<DataStylePic> data_style_pic = new ArrayList<>();//国旗图片作为顶部图片
            DataStylePic dsp = new DataStylePic();
            dsp.setPic_url(detail.getNational_flag());
            data_style_pic.add(dsp);

            ContextDataInfo cd = new ContextDataInfo();
            cd.setData_title(detail.getTitle());
            cd.setData_time(detail.getCeated_at());
            cd.setData_introduction(detail.getData_introduction());
            cd.setData_type_name(detail.getType());
            cd.setData_source(detail.getNational());
            cd.setData_style_pic(data_style_pic);
            v_content.setItemData(cd);
            v_content.setContentClickable(false);

            // An empty first context value shows the placeholder at once. Otherwise API.getTXT
            // fetches text from that value, and an empty result falls back to the same
            // placeholder.
            if(StringUtils.isEmpty(detail.getContext_data().get(0).getContext())){
                HtmlTextView tv_webview = (HtmlTextView) findViewById(R.id.tv_activity_show_detail);
                tv_webview.setHtml("<center>暂无详情</center>");
            }else {//获取详情
                API.getTXT(detail.getContext_data().get(0).getContext(),s -> {
                    HtmlTextView tv_webview = (HtmlTextView) findViewById(R.id.tv_activity_show_detail);
                    tv_webview.setHtml(StringUtils.filterEmpty(s,"<center>暂无详情</center>"));
                });
            }
            // Publisher view: the button always shows the view-contact label and is enabled. For
            // others, and when no publisher id is present, statusm_id "11" or "12" hides the
            // button. Otherwise interest_flag "1" shows a disabled already-applied label, and any
            // other value shows an enabled contact label.
            if (!StringUtils.isEmpty(detail.getPublic_notice_member_id())) {
                if (detail.getPublic_notice_member_id().equals(UserHelper.getUserId())) {//本人发布 显示查看联系信息
                    v_commentBottomBar.setVisibility(View.VISIBLE);
                    v_commentBottomBar.setText("查看联系信息");
                    v_commentBottomBar.setEnabled(true);
                } else{
                    if(detail.getStatusm_id().equals("11")){
                        v_commentBottomBar.setVisibility(View.GONE);
                    }else if(detail.getStatusm_id().equals("12")){
                        v_commentBottomBar.setVisibility(View.GONE);
                    }else{
                        v_commentBottomBar.setVisibility(View.VISIBLE);
                        if (detail.getInterest_flag().equals("1")) {
                            v_commentBottomBar.setText("已申请联系");
                            v_commentBottomBar.setEnabled(false);
                        } else {
                            v_commentBottomBar.setText("我要联系");
                            v_commentBottomBar.setEnabled(true);
                        }
                    }
                }
            } else{
                if(detail.getStatusm_id().equals("11")){
                    v_commentBottomBar.setVisibility(View.GONE);
                }else if(detail.getStatusm_id().equals("12")){
                    v_commentBottomBar.setVisibility(View.GONE);
                }else {
                    v_commentBottomBar.setVisibility(View.VISIBLE);
                    if (detail.getInterest_flag().equals("1")) {
                        v_commentBottomBar.setText("已申请联系");
                        v_commentBottomBar.setEnabled(false);
                    } else {
                        v_commentBottomBar.setText("我要联系");
                        v_commentBottomBar.setEnabled(true);
                    }
                }
            }
            // Passes the check flag and the bottom button to the checker bar; the empty callback
            // does nothing after it runs.
            v_checkerBar.setStatus(detail.getCheck_flag(),v_commentBottomBar,v_ret->{
            });
        });

    }


}
