/*
 * Renders each provider entry for one enquiry, named by the targetId given at construction, as a
 * card whose action buttons and status tag are chosen from the item's service_status. The
 * take-over, ignore, complete and cancel buttons each open a ConfirmDialog whose callback sends
 * dockActionExec with the user id, targetId, the item's service_id and an action code. On success
 * the item's status is set to that same code and just that row is rebound, so the visible buttons
 * follow the new status. Tapping the card opens the provider detail screen, and the evaluate
 * button opens the evaluation screen.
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
import com.norlerio.enterprise.net.obj.MyEnquiryProviderListResp;
import com.norlerio.enterprise.ui.activity.EnquiryEvaluateActivity;
import com.norlerio.enterprise.ui.activity.ServiceProviderDetailActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

public class MyEnquiryProviderListAdapter extends BaseAdapterX<MyEnquiryProviderListResp.Data> {

    /**
     * One helper instance is configured once in the constructor and handed back from
     * onCreateLayoutHelper, so every call gets the same divider and margins.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
    /**
     * Id of the enquiry whose providers are listed; it is sent as the target in every
     * dockActionExec call and passed on to the evaluation screen.
     */
    final String targetId;

    public MyEnquiryProviderListAdapter(Context context, String targetId) {
        this.targetId = targetId;
        // Divider of 17 and margins of 12 on all four sides, each passed through
        // DensityUtil.dip2px with this context before being set.
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 17));
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginTop(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 12));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the instance
        // initializer sets full-width, wrap-content RecyclerView params itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_company_needs_provider_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured as final so every click callback below can read it and, on success, change its
        // status in place.
        final MyEnquiryProviderListResp.Data data = getData().get(position);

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

        // Each empty field falls back to the placeholder text passed to StringUtils.filterEmpty,
        // so no row shows a blank value.
        tvCompany.setText(StringUtils.filterEmpty(data.getCompany_name(),"暂无"));
        tvTime.setText(StringUtils.filterEmpty(data.getCreated_at(),"暂无"));
        tvDesc.setText(StringUtils.filterEmpty(data.getData_message(),"暂无"));
        tvContact.setText(StringUtils.filterEmpty(data.getConnect_persion(),"暂无"));
        tvPhone.setText(StringUtils.filterEmpty(data.getConnect_tel(),"暂无"));
        // The detail screen is opened with a fixed "111", this item's service_id and an empty
        // string.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(view->
                ServiceProviderDetailActivity.startThis(view.getContext(),"111",data.getService_id(),"")));

        int service_status = data.getService_status();
        // Hidden views use INVISIBLE rather than GONE, so they keep their space in the row; the
        // tag shows for every status except 0.
        ivTag.setVisibility(isVisibility(service_status!=0));

        // Button table by status: 0 shows take-over and ignore; 1 and 4 show cancel and complete;
        // 6 shows only complete; 7 shows only evaluate; 2, 3 and 5 show no action button.
        btnTakeOver.setVisibility(isVisibility(service_status == 0));
        btnIgnore.setVisibility(isVisibility(service_status == 0));
        btnCancel.setVisibility(isVisibility(service_status == 1 || service_status == 4));
        btnComplete.setVisibility(isVisibility(service_status == 1 || service_status == 4||service_status==6));
        btnEvaluate.setVisibility(isVisibility(service_status == 7));
        // The && short-circuits, so appraise_flag is read only for status 7. The button is enabled
        // only when that flag equals "0", and the label and colour below follow the enabled state;
        // for example, status 7 with flag "1" gives the disabled label in #aaaaaa.
        btnEvaluate.setEnabled(service_status==7&&data.getAppraise_flag().equals("0"));
        btnEvaluate.setText(btnEvaluate.isEnabled()?"评价":"已评价");
        btnEvaluate.setTextColor(Color.parseColor(btnEvaluate.isEnabled()?"#333333":"#aaaaaa"));

        // Status 3 and 5 share one tag image, as do 4 and 6, while 1, 2 and 7 each have their own;
        // status 0 sets no image because the tag is hidden.
        if (service_status == 1){
            ivTag.setImageResource(R.mipmap.yiduijie);
        }else if (service_status == 2){
            ivTag.setImageResource(R.mipmap.yihulue);
        }else if (service_status==3||service_status==5){
            ivTag.setImageResource(R.mipmap.audit_cancel);
        }else if (service_status==4||service_status==6){
            ivTag.setImageResource(R.mipmap.audit_ongoing);
        }else if (service_status==7){
            ivTag.setImageResource(R.mipmap.audit_complete);
        }

        // The request is built inside the callback handed to ConfirmDialog, so showing the dialog
        // sends nothing. Action code 1 is sent and, on success, also stored as the status, which
        // rebinds the row with the cancel and complete buttons.
        btnTakeOver.setOnClickListener(new NoDoubleClickListener(view->{
            ConfirmDialog dialog = new ConfirmDialog(view.getContext(),
                    dialog1 -> API.create(User.class).dockActionExec("111", UserHelper.getUserId(),
                            targetId,data.getService_id(),1).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                            CustomToast.showShort("操作成功！");
                            data.setService_status(1);
                            // The position is looked up again when the response arrives rather
                            // than reusing the bound position, since the list can change while the
                            // request is in flight.
                            notifyItemChanged(getData().indexOf(data));
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                            CustomToast.showShort("操作失败！");
                        }
                    }));
            dialog.setMessage("是否与当前服务商对接？");
            dialog.show();
        }));

        // Action code 2; on success status 2 is stored, which leaves the row with no action
        // buttons and its own tag image.
        btnIgnore.setOnClickListener(new NoDoubleClickListener(view->{
            ConfirmDialog dialog = new ConfirmDialog(view.getContext(),
                    dialog1 -> API.create(User.class).dockActionExec("111", UserHelper.getUserId(),
                            targetId,data.getService_id(),2).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                            CustomToast.showShort("操作成功！");
                            data.setService_status(2);
                            notifyItemChanged(getData().indexOf(data));
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                            CustomToast.showShort("操作失败！");
                        }
                    }));
            dialog.setMessage("是否忽略当前服务商申请？");
            dialog.show();
        }));
        // Action code 7; on success status 7 is stored, so after rebinding only the evaluate
        // button shows.
        btnComplete.setOnClickListener(new NoDoubleClickListener(view->{
            ConfirmDialog dialog = new ConfirmDialog(view.getContext(),
                    dialog1 -> API.create(User.class).dockActionExec("111", UserHelper.getUserId(),
                            targetId,data.getService_id(),7).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                            CustomToast.showShort("服务完成，快去评价吧");
                            data.setService_status(7);
                            notifyItemChanged(getData().indexOf(data));
                            // Runs after the row is marked 7, so returning from the evaluation
                            // screen finds the row already updated.
                            EnquiryEvaluateActivity.startThis(view.getContext(),targetId,data.getService_id());
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                            CustomToast.showShort("操作失败！");
                        }
                    }));
            dialog.setMessage("是否完成服务对接？");
            dialog.show();
        }));
        // Action code 3; on success status 3 is stored, which removes every action button and
        // shows the tag image that status 3 shares with status 5.
        btnCancel.setOnClickListener(new NoDoubleClickListener(view->{
            ConfirmDialog dialog = new ConfirmDialog(view.getContext(),
                    dialog1 -> API.create(User.class).dockActionExec("111", UserHelper.getUserId(),
                            targetId,data.getService_id(),3).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(view.getContext()) {
                        @Override
                        public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                            CustomToast.showShort("取消成功");
                            data.setService_status(3);
                            notifyItemChanged(getData().indexOf(data));
                        }

                        @Override
                        public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                            CustomToast.showShort("操作失败！");
                        }
                    }));
            dialog.setMessage("是否放弃与当前服务商对接？");
            dialog.show();
        }));
        // Reachable only while the button is enabled, that is, status 7 with appraise_flag "0".
        btnEvaluate.setOnClickListener(new NoDoubleClickListener(view->{
            EnquiryEvaluateActivity.startThis(view.getContext(),targetId,data.getService_id());
        }));

    }

    /**
     * Maps a condition to VISIBLE or INVISIBLE; it never returns GONE.
     */
    private int isVisibility(boolean isVisibility){
            return isVisibility ? View.VISIBLE : View.INVISIBLE;
    }

}
