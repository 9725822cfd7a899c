/*
 * Shows the signed-in user's service-provider profile: company, contact, address, two HTML
 * descriptions and a grid of certificates. The detail is requested on every onResume, so returning
 * from the web editing pages reloads the data, and the observer registered in initViews fills the
 * views on each response. Each description is fetched separately through API.getTXT, using the
 * context of the first entry in its list. Three buttons open web pages for editing, each carrying
 * the provider id from UserHelper.
 */
package com.norlerio.enterprise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.BaseActivity;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Init;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.NetData;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.ui.adapter.CertificateListAdapter;
import com.norlerio.enterprise.ui.view.HtmlTextView;
import com.norlerio.enterprise.ui.view.TitleBar;
import com.norlerio.enterprise.utils.UserHelper;

/**
 * 服务商信息
 */
public class ServiceProviderActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TitleBar v_titleBar;
    /**
     * Latest response, replaced at the start of each observer run.
     */
    private ServiceProviderDetail contentDetail;

    public static void startThis(Context context) {
        context.startActivity(new Intent(context, ServiceProviderActivity.class));
    }

    private NetData<ServiceProviderDetail> detailNetData = new NetData<ServiceProviderDetail>() {
        @Override
        protected Call<ResponseBase<ServiceProviderDetail>> onRequestCreate() {
            // The provider id is read from UserHelper each time the call is built, with an empty
            // string as the second argument.
            return API.create(Init.class).serviceProviderDetail("113", "", UserHelper.getServiceIdId());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_provider);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailNetData.request();
    }

    private void initViews() {
        v_titleBar = findViewById(R.id.v_title);
        v_titleBar.showBackButton();

        detailNetData.observe(this, (data) -> {
            contentDetail = data;

            final TextView tv_company = findViewById(R.id.tv_company);
            tv_company.setText(contentDetail.getCompany());

            final TextView tv_name = findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
            tv_name.setText(contentDetail.getConnet_people());

            final TextView tv_phone = findViewById(R.id.tv_phone);
            tv_phone.setText(contentDetail.getConnet_tel());

            final TextView tv_address = findViewById(R.id.tv_address);
            tv_address.setText(contentDetail.getAddress());

            if (contentDetail != null && contentDetail.getResult_data().size() > 0) {

                // Only the first result entry's context is fetched. When the text comes back it
                // replaces the view's HTML, or shows a centred "暂无详情" if it is empty.
                API.getTXT(contentDetail.getResult_data().get(0).getContext(), (txt) -> {
                    final HtmlTextView htmlTextView = findViewById(R.id.tv_company_detail);
                    htmlTextView.setHtml(StringUtils.filterEmpty(txt, "<center>暂无详情</center>"));
                });
            }

            if (contentDetail != null && contentDetail.getCustom_data().size() > 0) {
                API.getTXT(contentDetail.getCustom_data().get(0).getContext(), (txt) -> {
                    final HtmlTextView htmlTextView = findViewById(R.id.tv_service_detail);
                    htmlTextView.setHtml(StringUtils.filterEmpty(txt, "<center>暂无详情</center>"));
                });
            }

            // The grid is set up only when rewards exist; with two columns, five certificates fill
            // three rows.
            if (contentDetail != null && contentDetail.getReward_data().size() > 0) {
                CertificateListAdapter certificateListAdapter = new CertificateListAdapter(this, contentDetail.getReward_data());
                recyclerView = findViewById(R.id.recyclerView);
                GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
                mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setAdapter(certificateListAdapter);
            }
        });
        // Each edit button goes through NoDoubleClickListener and opens a web page whose
        // project_id is the provider id read at click time.
        final View tv_edit_company = findViewById(R.id.tv_edit_company);
        tv_edit_company.setOnClickListener(new NoDoubleClickListener((view) -> WebBrowserActivity.startThis(ServiceProviderActivity.this, "https://mch.portal.example/mch.php/service_info/resume?project_id=" + UserHelper.getServiceIdId() + "&extern_no=451")));

        final View tv_edit_service = findViewById(R.id.tv_edit_service);
        tv_edit_service.setOnClickListener(new NoDoubleClickListener((view) -> WebBrowserActivity.startThis(ServiceProviderActivity.this, "https://mch.portal.example/mch.php/service_info/custom?project_id=" + UserHelper.getServiceIdId() + "&extern_no=453")));

        final View tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new NoDoubleClickListener((view) -> WebBrowserActivity.startThis(ServiceProviderActivity.this, "https://mch.portal.example/mch.php/service_info/honour?project_id=" + UserHelper.getServiceIdId() + "&extern_no=455&id=0")));
    }
}
