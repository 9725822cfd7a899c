/*
 * Single-item header for the personal center. Its layout helper adds a background card behind the
 * header and pulls the next section up by 36dp through a negative bottom margin. setData stores
 * the PersonalData and rebinds. onBindViewHolder first sets logged-out defaults and click handlers
 * that send a logged-out user to login. It fills the name, title, avatar, company and QR dialog
 * only when data is present and the user is logged in.
 */
package com.norlerio.enterprise.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.recyclerview.BaseLayoutView;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.ui.activity.LoginActivity;
import com.norlerio.enterprise.ui.activity.OrganizationListActivity;
import com.norlerio.enterprise.ui.activity.PersonDataActivity;
import com.norlerio.enterprise.ui.activity.TitleBarCaptureActivity;
import com.norlerio.enterprise.ui.dialog.PersonalInfoQRCodeDialog;
import com.norlerio.enterprise.utils.AppUtil;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.zxing.integration.android.IntentIntegrator;

public class PersonalCenterHeaderAdapter extends DelegateAdapter.Adapter {

    /**
     * When the layout view is a BaseLayoutView, a full-size background view with id v_cardView is
     * added. The view is first looked up by that id, so repeated binds add it only once.
     */
    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper() {
        @Override
        public void bindLayoutView(View view) {
            if (view instanceof BaseLayoutView) {
                BaseLayoutView baseLayoutView = (BaseLayoutView) view;
                View vCardView = baseLayoutView.findViewById(R.id.v_cardView);
                if (vCardView == null) {
                    vCardView = new View(baseLayoutView.getContext());
                    vCardView.setId(R.id.v_cardView);
                    vCardView.setBackgroundResource(R.mipmap.bg);
                    baseLayoutView.addView(vCardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
            super.bindLayoutView(view);
        }
    };
    /**
     * Null until setData is called; binding without it keeps the default, logged-out look.
     */
    private PersonalData personalData;

    public void setData(PersonalData personalData) {
        this.personalData = personalData;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutView.onLayoutHelperCreate(layoutHelper, null, null);
        // The negative bottom margin makes the following section overlap the header by 36dp.
        layoutHelper.setMarginBottom(-AppUtil.dip2px(36f));
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_personalcenter_header, null, false)) {{
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        final Context context = holder.itemView.getContext();

        final View btnAddOrganization = holder.itemView.findViewById(R.id.btn_addOrganization);
        final View btnSetting = holder.itemView.findViewById(R.id.v_setting);

        View btnHead = holder.itemView.findViewById(R.id.v_bg_head);
        TextView tvName = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        TextView tvCompany = holder.itemView.findViewById(R.id.tv_company);

        // A new QR dialog is created on each bind and captured by the code-icon listener. Its data
        // is set further down, only when the user is logged in and data is present.
        final PersonalInfoQRCodeDialog qrCodeDialog = new PersonalInfoQRCodeDialog(context);
        // Hidden by default; it is shown further down only when the user is logged in with an
        // organization count of 0 or less.
        btnAddOrganization.setVisibility(View.GONE);
        if (!UserHelper.hasLogin()) {
            tvName.setText(R.string.personalCenter_btnLogin);
            tvCompany.setVisibility(View.GONE);
        }

        btnHead.setOnClickListener(new NoDoubleClickListener(view -> {
            if (UserHelper.hasLogin()) {
                PersonDataActivity.startThis(context);
            } else {
                LoginActivity.startThis(context);
            }
        }));

        // Starts a barcode scan through IntentIntegrator with TitleBarCaptureActivity as the
        // scanner screen. The cast requires the item view's context to be an Activity.
        btnSetting.setOnClickListener(new NoDoubleClickListener(view -> {
            if (UserHelper.hasLogin()) {
                final IntentIntegrator integrator = new IntentIntegrator((Activity) context);
                integrator.setCaptureActivity(TitleBarCaptureActivity.class);
                integrator.initiateScan();
            } else {
                LoginActivity.startThis(context);
            }
        }));

        btnAddOrganization.setOnClickListener(new NoDoubleClickListener(view -> OrganizationListActivity.startThis(view.getContext())));

        holder.itemView.findViewById(R.id.iv_code).setOnClickListener(new NoDoubleClickListener(view -> {
            if (UserHelper.hasLogin()) {
                qrCodeDialog.show();
            } else {
                LoginActivity.startThis(context);
            }
        }));

        // Without data, only the defaults and click handlers above apply.
        if (this.personalData == null) {
            return;
        }

        if (UserHelper.hasLogin()) {
            // Check flag "1" shows the name with the fixed admin label; any other flag shows the
            // name with the job. The two parts are joined by a full-width space.
            if(this.personalData.getCheck_flag().equals("1")){
                tvName.setText(String.format("%s　%s", this.personalData.getName(),"管理员"));
            }else{
                tvName.setText(String.format("%s　%s", this.personalData.getName(), this.personalData.getJob()));
            }
            Glide.with(context).load(this.personalData.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.personal_head_portrait_default)).into((ImageView) holder.itemView.findViewById(R.id.iv_head));
            tvCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(this.personalData.getCompany());
            qrCodeDialog.setData(this.personalData);
            // Shown when the organization count is 0 or less, for example 0; a count of 2 hides
            // it.
            btnAddOrganization.setVisibility((UserHelper.hasLogin() && this.personalData.getOrganization() <= 0) ? View.VISIBLE : View.GONE);
        } else {
            tvName.setText(R.string.personalCenter_btnLogin);
        }
    }

    @Override
    public int getItemCount() {
        // The header is always one row, even before any data is set.
        return 1;
    }
}
