/*
 * Shows one business display item: its title, time, read count, first contact company, notice text
 * and display HTML. Outside preview, detailNetData fetches a ShowDetail by the id taken from the
 * arguments, and its observer hands each result to applyData. In preview, a ShowDetail passed in
 * the extras is applied directly and no request is made. onViewCreated must read the preview flag
 * before initViews and initData, because initData branches on that flag and both initData and
 * applyData use the views that initViews looks up.
 */
package com.norlerio.enterprise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlerio.android.framework.utils.IntentUtil;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ShowDetail;
import com.norlerio.enterprise.ui.activity.ServiceProviderDetailActivity;
import com.norlerio.enterprise.ui.view.BottomCheckerBar;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.ui.view.StatusLayout;
import com.norlerio.enterprise.ui.view.TitleBarWithShareAndFav;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 展示详情
 */
public class BusinessShowFragment extends BaseFragment {
    /**
     * Key for the item id in the arguments bundle; createBundle writes it and setArguments reads
     * it back.
     */
    private static final String INTENT_ID = "Id";//需要包含此为参数
    private HtmlTextView tv_notice_detail;//通知详情
    private HtmlTextView tv_show_detail;//展示详情
    private String dataId;//传入的id
    private BottomCheckerBar v_checkerBar;//底部审核界面
    private TitleBarWithShareAndFav v_title;
    private StatusLayout v_statusLayout;

    /**
     * Builds the detail call only when request() runs, so it sends whatever dataId holds at that
     * moment; the user id goes through filterEmpty with a null fallback.
     */
    private NetData<ShowDetail> detailNetData = new NetData<ShowDetail>() {
        @Override
        protected Call<ResponseBase<ShowDetail>> onRequestCreate() {
            return API.create(Init.class).showDetail("125", StringUtils.filterEmpty(UserHelper.getUserId(), null), dataId);
        }
    };

    @Deprecated
    public BusinessShowFragment() {
    }

    @Deprecated
    public static Bundle createBundle(String dataId) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_ID, dataId);
        return bundle;
    }

    /**
     * Puts the id into the arguments rather than setting a field directly, so setArguments is what
     * fills dataId.
     */
    public static BusinessShowFragment newInstance(String dataId) {
        BusinessShowFragment techRandDetailFragment = new BusinessShowFragment();
        techRandDetailFragment.setArguments(createBundle(dataId));
        return techRandDetailFragment;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // dataId is refreshed each time arguments are set, so later requests from detailNetData
        // use the latest id.
        dataId = getIntent().getStringExtra(INTENT_ID);
    }

    @Override
    protected void onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(R.layout.activity_business_show);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be read before initData, which picks the preview path or the network path on this
        // flag.
        isPreview = getIntent().getBooleanExtra(INTENT_IS_PREVIEW, false);
        initViews();
        initData();
    }

    private void initViews() {
        v_title = findViewById(R.id.v_title);
        v_title.showBackButton();
        v_checkerBar = findViewById(R.id.v_checkerBar);
        tv_notice_detail = findViewById(R.id.tv_notice_detail);
        tv_show_detail = findViewById(R.id.tv_show_detail);
        v_statusLayout = findViewById(com.norlerio.shanrongzhilian.R.id.v_statusLayout);
    }

    /**
     * Set once in onViewCreated; applyData also checks it to decide how the detail and notice HTML
     * are filled.
     */
    private boolean isPreview = false;//是否是预览流程

    private static final String INTENT_IS_PREVIEW = "INTENT_IS_PREVIEW";//参数
    private static final String INTENT_PRE_DATA = "INTENT_PRE_DATA";//参数

    private void initData() {
        v_statusLayout.setStatus(2);
        v_checkerBar.setVisibility(View.GONE);
        if (isPreview) {//预览时特殊处理
            v_checkerBar.setVisibility(View.GONE);
            v_title.hideMenus();
            // Preview shows the ShowDetail passed serialized in the extras; if that extra is
            // missing, applyData receives null and leaves every field untouched.
            applyData((ShowDetail) getIntent().getSerializableExtra(INTENT_PRE_DATA));
        } else {
            // The observer is attached before request() so the first response reaches applyData.
            detailNetData.observe(this, detail -> applyData(detail));
            v_checkerBar.init("125", getIntent().getStringExtra(INTENT_ID));
            // The favourite toggle sends "0" when favorite is true and "1" otherwise; the share
            // entity gets the same type code, user id and item id.
            v_title.initFav(this, favorite -> API.create(Common.class).collection("125", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), favorite ? "0" : "1")).initShareEntity("125", UserHelper.getUserId(), getIntent().getStringExtra(INTENT_ID), this);
            detailNetData.request();//获取接口数据
        }
    }

    /**
     * Fills the views from one ShowDetail; a null detail is ignored.
     */
    private void applyData(ShowDetail data) {
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tv_time)).setText(data.getCeated_at());
        ((TextView) findViewById(R.id.tv_expload_number)).setText("已阅读  " + data.getExpload_number());
        // Only the first company entry is shown; with an empty list the provider, company and
        // phone rows keep their layout defaults and get no click handler.
        if (data.getContext_company().size() != 0) {
        ((PropsItemLiteView) findViewById(R.id.tv_provider)).setValue(data.getContext_company().get(0).getConnect_name());

        ((PropsItemLiteView) findViewById(R.id.tv_company)).setValue(data.getContext_company().get(0).getCompany_name());
        ((PropsItemLiteView) findViewById(R.id.tv_provider_phone)).setValue(data.getContext_company().get(0).getMobile());
        findViewById(R.id.tv_provider_phone).setOnClickListener(new NoDoubleClickListener(view -> {
            if (data == null) {
                return;
            }
            // An empty mobile number shows a toast instead of dialling.
            if (StringUtils.isEmpty(data.getContext_company().get(0).getMobile())) {
                CustomToast.showShort("无效的电话号码!");
                return;
            }
            IntentUtil.callPhone(getContext(), data.getContext_company().get(0).getMobile());
        }));
        }
        // The detail link is shown only when the first company has a non-empty company_id, the id
        // the opened screen is started with.
        if (data.getContext_company().size() != 0 && !TextUtils.isEmpty(data.getContext_company().get(0).getCompany_id())) {
            findViewById(R.id.check_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.check_detail).setOnClickListener(new NoDoubleClickListener(view -> {
                ServiceProviderDetailActivity.startThis(view.getContext(), "113", "", data.getContext_company().get(0).getCompany_id());
            }));
        } else {
            findViewById(R.id.check_detail).setVisibility(View.GONE);
        }
        if (isPreview) {
            // In preview the context is shown directly as HTML and the notice gets a placeholder.
            tv_show_detail.setHtml(data.getContext_data().getContext());
            tv_notice_detail.setHtml("<center>暂无详情</center>");
        } else {
            // A flag of "0" sets the title bar's default favourite state to true.
            v_title.setDefaultFav("0".equals(data.getFavorites_flag()));
            v_checkerBar.setStatus(data.getCheck_flag(), (View) null);
            if (StringUtils.isEmpty(data.getContext_data().getContext())) {
                tv_show_detail.setHtml("<center>暂无详情</center>");
            } else {
                // Outside preview the context is passed to API.getTXT and the string it delivers
                // is shown, falling back to the placeholder when that string is empty; an empty
                // context skips the call entirely.
                API.getTXT(data.getContext_data().getContext(), s -> tv_show_detail.setHtml(StringUtils.filterEmpty(s, "<center>暂无详情</center>")));
            }
            if (StringUtils.isEmpty(data.getContext_notice().getContext())) {
                tv_notice_detail.setHtml("<center>暂无</center>");
            } else {
                API.getTXT(data.getContext_notice().getContext(), s -> tv_notice_detail.setHtml(StringUtils.filterEmpty(s, "<center>暂无</center>")));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setDarkStatusBarFont(true);
        // Requests again on every resume so the detail refreshes when the user comes back; on the
        // normal path this follows the request already made in initData.
        detailNetData.request();//获取接口数据
    }
}
