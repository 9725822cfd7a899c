/*
 * Shows one target's service-provider applications as cards, deriving each card's buttons and tag
 * image from the item's integer service_status. The take-over, ignore, complete and cancel buttons
 * each open a confirmation dialog and then send dockActionExec with action codes 1, 2, 7 and 3. On
 * success, that same code is written into the local item's status and the row is rebound, so the
 * card changes without a refetch. On failure, only a toast is shown. Completing also opens the
 * evaluation screen, which the evaluate button opens as well, and tapping the card opens the
 * provider detail screen.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.android.framework.utils.StringUtils;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.MyCompanyNeedsProviderListResp;
import com.norlerio.enterprise.ui.activity.CompanyNeedsEvaluateActivity;
import com.norlerio.enterprise.ui.activity.ServiceProviderDetailActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

//企业-我的企业需求-服务商列表
public class MyCompanyNeedsProviderListAdapter extends BaseAdapterX<MyCompanyNeedsProviderListResp.Data> {
    /**
     * Built once and returned from every onCreateLayoutHelper call. The constructor sets its 17dp
     * divider and 12dp margins, converted to pixels with the given context's density.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
    /**
     * Fixed at construction. It goes into every action request and into each launch of the
     * evaluation screen.
     */
    final String targetId;

    public MyCompanyNeedsProviderListAdapter(Context context, String targetId) {
        this.targetId = targetId;
        this.layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 17));
        this.layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 12));
        this.layoutHelper.setMarginRight(DensityUtil.dip2px(context, 12));
        this.layoutHelper.setMarginTop(DensityUtil.dip2px(context, 12));
        this.layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 12));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own params, so the next line sets
        // full width and wrap-content height explicitly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_company_needs_provider_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Views are looked up on every bind rather than stored in the holder, so each call
        // reassigns every text, visibility and listener.
        MyCompanyNeedsProviderListResp.Data data = getData().get(position);
        TextView tvCompany = holder.itemView.findViewById(R.id.tv_company);
        TextView tvTime = holder.itemView.findViewById(R.id.tv_time);
        TextView tvDesc = holder.itemView.findViewById(R.id.tv_desc);
        TextView tvContact = holder.itemView.findViewById(R.id.tv_contact);
        TextView tvPhone = holder.itemView.findViewById(R.id.tv_phone);
        View btnTakeOver = holder.itemView.findViewById(R.id.btn_takeOver);
        View btnIgnore = holder.itemView.findViewById(R.id.btn_ignore);
        View btnComplete = holder.itemView.findViewById(R.id.btn_comlete);
        TextView btnEvaluate = holder.itemView.findViewById(R.id.btn_evaluate);
        View btnCancel = holder.itemView.findViewById(R.id.btn_cancle);
        ImageView ivTag = holder.itemView.findViewById(R.id.v_tag);

        tvCompany.setText(StringUtils.filterEmpty(data.getCompany_name(), "暂无"));
        tvTime.setText(StringUtils.filterEmpty(data.getCreated_at(), "暂无"));
        tvDesc.setText(StringUtils.filterEmpty(data.getData_message(), "暂无"));
        tvContact.setText(StringUtils.filterEmpty(data.getConnect_persion(), "暂无"));
        tvPhone.setText(StringUtils.filterEmpty(data.getConnect_tel(), "暂无"));

        // Each rebind replaces this listener, so it always opens details for the item currently in
        // the row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            ServiceProviderDetailActivity.startThis(v.getContext(), "122", data.getService_id(), "");
        }));

        // Status 0 shows take-over and ignore with no tag, and any other value shows the tag and
        // hides both. Cancel shows for 1 or 4, complete for 1, 4 or 6, and evaluate only for 7.
        // For example, status 6 leaves only complete visible, with the tag on.
        boolean isProcessed = data.getService_status() != 0;
        ivTag.setVisibility(isVisibility(isProcessed));
        btnTakeOver.setVisibility(isVisibility(!isProcessed));
        btnIgnore.setVisibility(isVisibility(!isProcessed));
        btnCancel.setVisibility(isVisibility(data.getService_status() == 1 || data.getService_status() == 4));
        btnComplete.setVisibility(isVisibility(data.getService_status() == 1 || data.getService_status() == 4 || data.getService_status() == 6));
        btnEvaluate.setVisibility(isVisibility(data.getService_status() == 7));
        // Evaluate is enabled only at status 7 with appraise flag "0". The label and colour below
        // read isEnabled, so they must come after this line.
        btnEvaluate.setEnabled(data.getService_status() == 7 && data.getAppraise_flag().equals("0"));
        btnEvaluate.setText(btnEvaluate.isEnabled() ? "评价" : "已评价");
        btnEvaluate.setTextColor(Color.parseColor(btnEvaluate.isEnabled() ? "#333333" : "#aaaaaa"));

        // Values outside 1–7 set no image here, so the tag keeps whatever image the recycled view
        // last held. For status 0 the tag is invisible anyway.
        int service_status = data.getService_status();
        if (service_status == 1) {
            ivTag.setImageResource(R.mipmap.yiduijie);
        } else if (service_status == 2) {
            ivTag.setImageResource(R.mipmap.yihulue);
        } else if (service_status == 3 || service_status == 5) {
            ivTag.setImageResource(R.mipmap.audit_cancel);
        } else if (service_status == 4 || service_status == 6) {
            ivTag.setImageResource(R.mipmap.audit_ongoing);
        } else if (service_status == 7) {
            ivTag.setImageResource(R.mipmap.audit_complete);
        }
        // On success, status becomes 1, so the rebind hides take-over and ignore, shows cancel and
        // complete, and sets the yiduijie tag.
        btnTakeOver.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                API.create(User.class).dockActionExec("121", UserHelper.getUserId(), targetId, data.getService_id(), 1).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        CustomToast.showShort("操作成功！");
                        // The status is written before notifying, so the rebind triggered next
                        // reads the new value.
                        data.setService_status(1);
                        // The position is looked up again with indexOf when the response arrives,
                        // because the bound position may no longer match the item by then.
                        notifyItemChanged(getData().indexOf(data));
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String msg) {
                        // The status is left unchanged, so the card keeps its current buttons and
                        // the user can retry.
                        CustomToast.showShort("操作失败！");
                    }
                });
            });
            confirmDialog.setMessage("是否与当前服务商对接？");
            confirmDialog.show();
        }));
        // Action 2 sets status 2, which is outside the cancel, complete and evaluate sets, so only
        // the yihulue tag remains.
        btnIgnore.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                API.create(User.class).dockActionExec("121", UserHelper.getUserId(), targetId, data.getService_id(), 2).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        CustomToast.showShort("操作成功！");
                        data.setService_status(2);
                        notifyItemChanged(getData().indexOf(data));
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String msg) {
                        CustomToast.showShort("操作失败！");
                    }
                });
            });
            confirmDialog.setMessage("是否忽略当前服务商申请？");
            confirmDialog.show();
        }));
        // Action 7 sets status 7, which makes evaluate visible (enabled when the appraise flag is
        // "0") and then opens the evaluation screen from the clicked view's context.
        btnComplete.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                API.create(User.class).dockActionExec("121", UserHelper.getUserId(), targetId, data.getService_id(), 7).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        CustomToast.showShort("服务完成，快去评价吧");
                        data.setService_status(7);
                        notifyItemChanged(getData().indexOf(data));
                        CompanyNeedsEvaluateActivity.startThis(v.getContext(), targetId, data.getService_id());
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String msg) {
                        CustomToast.showShort("操作失败！");
                    }
                });
            });
            confirmDialog.setMessage("是否完成服务对接？");
            confirmDialog.show();
        }));
        // Action 3 sets status 3, which shows the audit_cancel tag and leaves no action buttons.
        btnCancel.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                API.create(User.class).dockActionExec("121", UserHelper.getUserId(), targetId, data.getService_id(), 3).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        CustomToast.showShort("取消成功");
                        data.setService_status(3);
                        notifyItemChanged(getData().indexOf(data));
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String msg) {
                        CustomToast.showShort("操作失败！");
                    }
                });
            });
            confirmDialog.setMessage("是否放弃与当前服务商对接？");
            confirmDialog.show();
        }));
        // A disabled view receives no clicks, so this fires only at status 7 with appraise flag
        // "0".
        btnEvaluate.setOnClickListener(new NoDoubleClickListener(v -> {
            CompanyNeedsEvaluateActivity.startThis(v.getContext(), targetId, data.getService_id());
        }));
    }

    /**
     * Hidden views use INVISIBLE rather than GONE, so they keep their space and the card layout
     * does not shift between statuses.
     */
    private int isVisibility(boolean state) {
        return state ? View.VISIBLE : View.INVISIBLE;
    }
}
