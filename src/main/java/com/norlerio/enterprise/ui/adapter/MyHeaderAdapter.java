/*
 * Renders the single header item of a vlayout-based personal center list. The item shows a card
 * background, the user's name, company and avatar, and several tap targets. setData stores a
 * PersonalData and forces a rebind, and onBindViewHolder reads that field on each bind. The
 * logged-out state comes from UserHelper.hasLogin, not from whether data was set. Click handlers
 * cast the item's context to LifecycleOwner and to Activity, so the list must be hosted in a
 * context that is both.
 */
package com.norlerio.enterprise.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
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
import com.norlerio.enterprise.ui.dialog.MainAddListDialog;
import com.norlerio.enterprise.ui.dialog.PersonalInfoQRCodeDialog;
import com.norlerio.enterprise.utils.AppUtil;
import com.norlerio.enterprise.utils.UserHelper;
import com.google.zxing.integration.android.IntentIntegrator;

public class MyHeaderAdapter extends DelegateAdapter.Adapter {


    /**
     * Profile shown by the header; stays null until setData is called, and while null the bind
     * leaves only the login prompt and default views.
     */
    private PersonalData personalData;

    /**
     * Replaces the profile and calls notifyDataSetChanged so the one header item is rebound with
     * it.
     */
    public void setData(PersonalData personalData) {
        this.personalData = personalData;
        notifyDataSetChanged();
    }

    /**
     * bindLayoutView adds a full-size background view with id v_cardView to the section's
     * BaseLayoutView; the findViewById check makes this happen once, so repeated binds don't stack
     * extra backgrounds.
     */
    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper() {
        @Override
        public void bindLayoutView(View view) {
            if (view instanceof BaseLayoutView) {
                BaseLayoutView baseLayoutView = ((BaseLayoutView) view);
                if (baseLayoutView.findViewById(R.id.v_cardView) == null) {
                    View vCardView = new View(baseLayoutView.getContext());
                    vCardView.setId(R.id.v_cardView);
                    vCardView.setBackgroundResource(R.mipmap.bg);
                    baseLayoutView.addView(vCardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
            // The base binding runs after the background child has been added.
            super.bindLayoutView(view);

        }
    };

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutView.onLayoutHelperCreate(layoutHelper, null, null);
        // A negative bottom margin of 36dp, converted to pixels, pulls the following section up so
        // it overlaps the lower edge of this header.
        layoutHelper.setMarginBottom(-AppUtil.dip2px(36));
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so match-parent width
        // and wrap-content height are set on the item view here.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_personalcenter_header1, null, false)) {{
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        View btnAddOrganization = holder.itemView.findViewById(R.id.btn_addOrganization);
        View vSetting = holder.itemView.findViewById(R.id.v_setting);
        View vBgHead = holder.itemView.findViewById(R.id.v_bg_head);
        View ivAdd = holder.itemView.findViewById(R.id.iv_add);
        TextView tvName = holder.itemView.findViewById(R.id.tv_name);
        TextView tvCompany = holder.itemView.findViewById(R.id.tv_company);
        // A fresh QR code dialog is built on each bind; it only receives the profile further down,
        // when the user is logged in and data exists.
        PersonalInfoQRCodeDialog personalInfoQRCodeDialog = new PersonalInfoQRCodeDialog(context);

        // The add-organization button is always hidden, although its click listener is still
        // attached below.
        btnAddOrganization.setVisibility(View.GONE);
        // The logged-out texts are set before the personalData check, so they also apply when no
        // profile has been loaded yet.
        if (!UserHelper.hasLogin()) {
            tvName.setText(R.string.personalCenter_btnLogin);
            tvCompany.setVisibility(View.GONE);
        }

        ivAdd.setOnClickListener(new NoDoubleClickListener(v -> {

            if (UserHelper.hasLogin()){
                // The service-provider lookup reports its result through a callback, and that flag
                // is passed into the add-menu dialog; context must be a LifecycleOwner here.
                UserHelper.isServiceProvider((LifecycleOwner) context,isServiceProvider -> new MainAddListDialog(v.getContext(),isServiceProvider).show());
            }else {
                LoginActivity.startThis(context);
            }

        }));

        vBgHead.setOnClickListener(new NoDoubleClickListener(v -> {
            if (UserHelper.hasLogin()){
                PersonDataActivity.startThis(context);
            }else {
                LoginActivity.startThis(context);
            }
        }));


        // Logged in, this tap starts a ZXing barcode scan with TitleBarCaptureActivity as the
        // capture screen; IntentIntegrator delivers the result to the activity cast from context.
        vSetting.setOnClickListener(new NoDoubleClickListener(v -> {
            if (!UserHelper.hasLogin()) {
                LoginActivity.startThis(context);
            } else {
                IntentIntegrator intentIntegrator = new IntentIntegrator((Activity) context);
                intentIntegrator.setCaptureActivity(TitleBarCaptureActivity.class);
                intentIntegrator.initiateScan();
            }
        }));

        btnAddOrganization.setOnClickListener(new NoDoubleClickListener(v -> OrganizationListActivity.startThis(v.getContext())));

        holder.itemView.findViewById(R.id.iv_code).setOnClickListener(new NoDoubleClickListener(v -> {

            if (UserHelper.hasLogin()) {
                personalInfoQRCodeDialog.show();
            } else {
                LoginActivity.startThis(context);
            }
        }));


        // The full profile is shown only when data exists and the user is logged in; otherwise the
        // name falls back to the login prompt.
        if (personalData != null) {
            if (UserHelper.hasLogin()) {
                if (personalData.getCheck_flag().equals("1")) {
                    tvName.setText(String.format("%s　%s", personalData.getName(), "管理员"));
                } else {
                    if (TextUtils.isEmpty(personalData.getJob())) {
                        tvName.setText(personalData.getName());
                    } else {
                        tvName.setText(String.format("%s　%s", personalData.getName(), personalData.getJob()));
                    }
                }
                // The avatar is circle-cropped, and the default portrait is shown while the image
                // loads.
                Glide.with(context).load(personalData.getLogo()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.personal_head_portrait_default)).into((ImageView) holder.itemView.findViewById(R.id.iv_head));
                tvCompany.setText(personalData.getCompany());
                tvCompany.setVisibility(View.VISIBLE);

                // This gives the dialog the profile so that the iv_code tap can show it.
                personalInfoQRCodeDialog.setData(personalData);
            }else {
                tvName.setText(R.string.personalCenter_btnLogin);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is always exactly one item.
        return 1;
    }
}
