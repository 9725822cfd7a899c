/*
 * Lists the user's published shows, each card showing its title, publish time, view count, status
 * label and any review rejection note. The string status picks the label, its background and
 * whether the close button closes or deletes. Confirming that button calls deleteOrCloseShow,
 * which sends status "11" to close or "12" to delete. On success it either marks the item "11" and
 * rebinds its row, or removes the item from the list. Tapping the edit button opens
 * CreateMyEnquiryActivity, and tapping the card opens BusinessShowActivity, both with the item's
 * data id.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.norlerio.enterprise.net.obj.MyEnquiryItem;
import com.norlerio.enterprise.ui.activity.BusinessShowActivity;
import com.norlerio.enterprise.ui.activity.CreateMyEnquiryActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class MyShowListAdapter extends BaseAdapterX<MyEnquiryItem> {

    private String modeId;

    public MyShowListAdapter(String modeId) {
        this.modeId = modeId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper with default settings is returned, so this list has no divider or margins.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // Inflate the layout for each item in the RecyclerView
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_show_list, null, false)) {
            {
                // Inflating with a null parent drops the root's layout params, so full width and
                // content height are set here.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        // Captured by the click listeners, so a close or delete always refers to the item bound
        // here, even if its position changes later.
        MyEnquiryItem showItem = getData().get(position);

        ConstraintLayout layout = vh.itemView.findViewById(R.id.cl_need);

        // Some ids come from com.norlerio.shanrongzhilian.R rather than this package's R, so the
        // inflated layout must contain them.
        AppCompatTextView tvName = vh.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        AppCompatTextView tvTime = vh.itemView.findViewById(R.id.tv_time);
        AppCompatTextView tvWatchNum = vh.itemView.findViewById(R.id.tv_watch_num);
        AppCompatTextView tvState = vh.itemView.findViewById(R.id.tv_state);
        AppCompatButton btnEdit = vh.itemView.findViewById(R.id.btn_edit);
        AppCompatButton btnClose = vh.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.btn_close);
        AppCompatTextView checkMessage=vh.itemView.findViewById(R.id.check_message);
        View divider=vh.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_divider);


        // Text is always set, blank when there is no note, so a recycled card never keeps the
        // rejection reason of another item.
        if(!StringUtils.isEmpty(showItem.getCheck_message())){
            checkMessage.setText("驳回原因："+showItem.getCheck_message());
        }else {
            checkMessage.setText("");
        }

        tvName.setText(showItem.getData_title());
        tvTime.setText(String.format("发布时间：%s", showItem.getData_time()));
        // getData_extern() must not be null, because the view count is read from it directly.
        tvWatchNum.setText(String.format("浏览人数：%s", showItem.getData_extern().getExplore_number()));
        // The review note is hidden only when it is empty and the status is "2"; in every other
        // case it shows. Its text is set above, or cleared when it is empty.
        checkMessage.setVisibility(StringUtils.isEmpty(showItem.getCheck_message()) && showItem.getData_service_status().equals("2")? View.GONE : View.VISIBLE);
        // The divider copies the note's visibility, so both are hidden or shown together.
        divider.setVisibility(checkMessage.getVisibility());
        //2=审核中；3=已发布；4=审核驳回；11=用户关闭
        if(showItem.getData_service_status().equals("2")){
            tvState.setText("审核中");
            tvState.setBackgroundResource(R.drawable.bg_blue_half_corner);
            // Status "2" has no close or delete action, so the button is hidden.
            btnClose.setVisibility(View.GONE);
        }else if(showItem.getData_service_status().equals("3")){
            tvState.setText("已发布");
            tvState.setBackgroundResource(R.drawable.bg_blue_half_corner);
            btnClose.setText("关闭");
            btnClose.setVisibility(View.VISIBLE);
        }else if(showItem.getData_service_status().equals("4")){
            tvState.setText("审核驳回");
            tvState.setBackgroundResource(R.drawable.bg_yellow_half_corner);
            btnClose.setText("删除");
            btnClose.setVisibility(View.VISIBLE);
        }else {
            tvState.setText("已关闭");
            tvState.setBackgroundResource(R.drawable.bg_yellow_half_corner);
            btnClose.setText("删除");
            btnClose.setVisibility(View.VISIBLE);
        }
        btnEdit.setOnClickListener(new NoDoubleClickListener(v -> CreateMyEnquiryActivity.startThis(v.getContext(),showItem.getData_id())));
        layout.setOnClickListener(new NoDoubleClickListener(v -> BusinessShowActivity.startThis(v.getContext(), showItem.getData_id())));
        //删除或关闭
        btnClose.setTag(position);
        btnClose.setOnClickListener(new NoDoubleClickListener(v -> {
            // The status is read at click time. "11" or "4" sends delete ("12"), and anything
            // else, such as "3", sends close ("11"). After a successful close the item becomes
            // "11", so the next tap on the same card offers delete.
            if(showItem.getData_service_status().equals("11") || showItem.getData_service_status().equals("4")){
                ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                    deleteOrCloseShow(v.getContext(), showItem, position,"12");
                });
                confirmDialog.setMessage("是否确认删除商秀？");
                confirmDialog.show();
            }else {
                ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                    deleteOrCloseShow(v.getContext(), showItem, position,"11");
                });
                confirmDialog.setMessage("是否确认关闭商秀");
                confirmDialog.show();
            }
        }));
    }

    /**
     * The position argument is not used to find the row; both branches look the item up again with
     * indexOf. A response that is not successful shows its message and leaves the list unchanged.
     */
    private void deleteOrCloseShow(Context context, MyEnquiryItem showItem, int position,final String status) {
        API.create(User.class).deleteOrCloseShow(UserHelper.getUserId(), showItem.getData_id(),status).enqueue(new ResponseCallback<ResponseSimple>(context) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                if (response.isSuccessful()) {
                    //11 用户关闭
                    if(status.equals("11")){
                        CustomToast.showShort("关闭成功");
                        // Changing the status in memory and rebinding switches the label to closed
                        // and the button text to delete without reloading.
                        showItem.setData_service_status("11");
                        int changed = getData().indexOf(showItem);
                        // A negative index means the item is no longer in the list, so no rebind
                        // is requested.
                        if (changed >= 0) {
                            notifyItemChanged(changed);
                        }
                    }else {
                        CustomToast.showShort("删除成功");
                        // the bound position may be stale after earlier removals
                        int index = getData().indexOf(showItem);
                        if (index >= 0) {
                            getData().remove(index);
                            // The removal is reported at the same index, which keeps the adapter
                            // in step with the list it just shortened.
                            notifyItemRemoved(index);
                        }
                    }
                } else {
                    CustomToast.showShort(response.message());
                }
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                // The status is left unchanged on error, so the same action can be tried again.
                CustomToast.showShort(message);
            }
        });
    }
}
