/*
 * Renders a user's needs as rows in a linear vlayout section and maps each item's service status
 * code to a status label, a badge background and the set of visible buttons. Taps on the row, the
 * edit button and the docking-count area open other screens with the item's id. The close button
 * asks for confirmation and then calls deleteNeeds, which sends a new status to the server. On
 * success deleteNeeds either marks the item closed and redraws it, or removes it from the shared
 * data list. The modeId given at construction is passed only to the docking-count screen.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.NeedsItem;
import com.norlerio.enterprise.ui.activity.CompanyNeedsActivity;
import com.norlerio.enterprise.ui.activity.EnterpriseNeedsActivity;
import com.norlerio.enterprise.ui.activity.MyCompanyNeedsProviderListActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class NeedsListAdapter extends BaseAdapterX<NeedsItem> {

    /**
     * Passed unchanged to MyCompanyNeedsProviderListActivity when the docking-count area of any
     * row is tapped.
     */
    private String modeId;

    public NeedsListAdapter(String modeId) {
        this.modeId = modeId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so full-width,
        // wrap-content params are set explicitly on the item view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_needs_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is a plain anonymous ViewHolder with no cached fields, so every bind looks
        // each view up again by id.
        final NeedsItem item=getData().get(position);
        ConstraintLayout needLayout=holder.itemView.findViewById(R.id.cl_need);
        ConstraintLayout dockingLayout=holder.itemView.findViewById(R.id.cl_docking_num);
        AppCompatTextView nameTv=holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        AppCompatTextView timeTv=holder.itemView.findViewById(R.id.tv_time);
        AppCompatTextView watchNumTv=holder.itemView.findViewById(R.id.tv_watch_num);
        AppCompatTextView stateTv=holder.itemView.findViewById(R.id.tv_state);
        AppCompatTextView dockingNumTv=holder.itemView.findViewById(R.id.tv_docking_num);
        AppCompatButton editBtn=holder.itemView.findViewById(R.id.btn_edit);
        AppCompatButton closeBtn=holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.btn_close);
        AppCompatTextView checkMessageTv=holder.itemView.findViewById(R.id.check_message);
        View divider=holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_divider);
        if(!StringUtils.isEmpty(item.getCheck_message())) {
            checkMessageTv.setText("驳回原因："+item.getCheck_message());
        }else{
            checkMessageTv.setText("");
        }
        nameTv.setText(item.getData_title());
        timeTv.setText(String.format("发布时间：%s",item.getData_time()));
        watchNumTv.setText(String.format("浏览人数：%s",item.getData_extern().getExplore_number()));
        dockingNumTv.setText(String.format("申请对接人数：%s",item.getData_sum_service()));
        // The check message is hidden only when it is empty and the status is "2". For every other
        // status the line stays visible, with empty text when there is no message; for example,
        // status "3" with no message shows an empty line. The divider copies this visibility.
        checkMessageTv.setVisibility((StringUtils.isEmpty(item.getCheck_message())&&item.getData_service_status().equals("2"))?View.GONE:View.VISIBLE);
        divider.setVisibility(checkMessageTv.getVisibility());
        // Every branch sets the visibility of close, docking and edit, because a recycled row
        // still carries the previous item's state.
        if(item.getData_service_status().equals("2")) {
            stateTv.setText("审核中");
            stateTv.setBackgroundResource(R.drawable.bg_blue_half_corner);
            closeBtn.setVisibility(View.GONE);
            dockingLayout.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
        }else if (item.getData_service_status().equals("3")) {
            stateTv.setText("已发布");
            stateTv.setBackgroundResource(R.drawable.bg_blue_half_corner);
            closeBtn.setText("关闭");
            closeBtn.setVisibility(View.VISIBLE);
            dockingLayout.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
        }else if (item.getData_service_status().equals("4")) {
            stateTv.setText("审核驳回");
            stateTv.setBackgroundResource(R.drawable.bg_yellow_half_corner);
            closeBtn.setText("删除");
            closeBtn.setVisibility(View.VISIBLE);
            dockingLayout.setVisibility(View.GONE);
            editBtn.setVisibility(View.VISIBLE);
        }else{
            stateTv.setText("已关闭");
            stateTv.setBackgroundResource(R.drawable.bg_yellow_half_corner);
            closeBtn.setText("删除");
            closeBtn.setVisibility(View.VISIBLE);
            dockingLayout.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.GONE);
        }
        editBtn.setOnClickListener(new NoDoubleClickListener(view -> EnterpriseNeedsActivity.startThis(view.getContext(),item.getData_id())));
        needLayout.setOnClickListener(new NoDoubleClickListener(view -> CompanyNeedsActivity.startThis(view.getContext(),item.getData_id())));
        closeBtn.setTag(position);
        // The status is read at click time, not at bind time. "11" or "4" confirms deletion with
        // status "12"; anything else confirms closing with "11". After a successful close the item
        // holds "11", so the next tap offers deletion.
        closeBtn.setOnClickListener(new NoDoubleClickListener(view -> {
                    if(item.getData_service_status().equals("11")||item.getData_service_status().equals("4")){
                        final ConfirmDialog dialog = new ConfirmDialog(view.getContext(), dialog1 -> deleteNeeds(view.getContext(),item,position,"12"));
                        dialog.setMessage("是否确认删除需求？");
                        dialog.show();
                    }else{
                        final ConfirmDialog dialog = new ConfirmDialog(view.getContext(), dialog1 -> deleteNeeds(view.getContext(),item,position,"11"));
                        dialog.setMessage("是否确认关闭需求");
                        dialog.show();

                    }
            }));
        holder.itemView.findViewById(R.id.cl_docking_num).setOnClickListener(new NoDoubleClickListener(view -> MyCompanyNeedsProviderListActivity.startThis(view.getContext(),modeId,item.getData_id(),item.getData_title())));
    }

    /**
     * Sends the current user id, the item id and the target status. The bound position is not used
     * to update the list. The item is looked up again with indexOf, since rows may have shifted
     * since binding, and an index of -1 leaves the list untouched. Status "11" updates the item in
     * place and redraws that row; any other status removes the row. A non-successful response
     * shows its message, and the error callback shows the error text.
     */
    private void deleteNeeds(Context context,NeedsItem needsItem,int position,String status) {
        final Call<ResponseSimple> call = API.create(User.class).deleteNeeds(UserHelper.getUserId(),needsItem.getData_id(),status);
        call.enqueue(new ResponseCallback<ResponseSimple>(context) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                if(response.isSuccessful()){
                    int index = getData().indexOf(needsItem);
                    if(status.equals("11")) {
                        CustomToast.showShort("关闭成功");
                        needsItem.setData_service_status("11");
                        if(index >= 0) {
                            notifyItemChanged(index);
                        }
                    }else{
                        CustomToast.showShort("删除成功");
                        if(index >= 0) {
                            getData().remove(index);
                            notifyItemRemoved(index);
                        }
                    }
                }else{
                    CustomToast.showShort(response.message());
                }
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String error) {
                CustomToast.showShort(error);
            }
        });
    }
}
