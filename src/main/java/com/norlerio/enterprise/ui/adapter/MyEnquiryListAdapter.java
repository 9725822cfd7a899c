/*
 * Lists the user's enquiries with per-row controls driven by each item's service status string.
 * onBindViewHolder fills the texts, then a status branch picks the label, the background and which
 * of the edit, close/delete and docking-count views show. Taps open the edit, detail or
 * provider-list screens, and the close/delete button asks for confirmation before calling
 * deleteOrCloseEnquiry. That method sends the chosen status to the User API and, on success,
 * updates the shared getData() list in place and notifies the adapter. The modeId given to the
 * constructor is only forwarded to the provider-list screen.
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
import com.norlerio.enterprise.net.obj.MyEnquiryItem;
import com.norlerio.enterprise.ui.activity.CreateMyEnquiryActivity;
import com.norlerio.enterprise.ui.activity.EnquiryDetailActivity;
import com.norlerio.enterprise.ui.activity.MyEnquiryProviderListActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class MyEnquiryListAdapter extends BaseAdapterX<MyEnquiryItem> {

    private String modeId;

    public MyEnquiryListAdapter(String modeId) {
        this.modeId = modeId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is built on each call, with no divider set.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the initializer block
        // sets full width and wrap-content height explicitly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_enquiry_list, null, false)) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyEnquiryItem item = getData().get(position);
        ConstraintLayout cl_need = holder.itemView.findViewById(R.id.cl_need);
        ConstraintLayout cl_docking_num = holder.itemView.findViewById(R.id.cl_docking_num);
        AppCompatTextView tv_name = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.tv_name);
        AppCompatTextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        AppCompatTextView tv_watch_num = holder.itemView.findViewById(R.id.tv_watch_num);
        AppCompatTextView tv_state = holder.itemView.findViewById(R.id.tv_state);
        AppCompatTextView tv_docking_num = holder.itemView.findViewById(R.id.tv_docking_num);
        AppCompatButton btn_edit = holder.itemView.findViewById(R.id.btn_edit);
        AppCompatButton btn_close = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.btn_close);
        AppCompatTextView tv_check_message = holder.itemView.findViewById(R.id.check_message);
        View v_divider = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_divider);

        // Text is set only when there is a rejection message; the visibility set below hides the
        // view otherwise, so text left over from a recycled row never shows.
        if (!StringUtils.isEmpty(item.getCheck_message())) {
            tv_check_message.setText("驳回原因：" +item.getCheck_message());
        }
        tv_name.setText(item.getData_title());
        tv_time.setText(String.format("发布时间：%s",item.getData_time()));
        tv_watch_num.setText(String.format("浏览人数：%s",item.getData_extern().getExplore_number()));
        tv_docking_num.setText(String.format("申请对接人数：%s",item.getData_sum_service()));
        tv_check_message.setVisibility(StringUtils.isEmpty(item.getCheck_message()) ? View.GONE : View.VISIBLE);
        // The divider mirrors the check message and appears only together with it.
        v_divider.setVisibility(tv_check_message.getVisibility());

        // Status: "2" under review, "3" published, "4" rejected, anything else closed
        if (item.getData_service_status().equals("2")) {
            // Every branch sets the visibility of the close button, the docking-count block and
            // the edit button explicitly, because recycled rows would otherwise keep the previous
            // item's state.
            tv_state.setText("审核中");
            tv_state.setBackgroundResource(R.drawable.bg_blue_half_corner);
            btn_close.setVisibility(View.GONE);
            cl_docking_num.setVisibility(View.GONE);
            btn_edit.setVisibility(View.GONE);
        } else if (item.getData_service_status().equals("3")) {
            tv_state.setText("已发布");
            tv_state.setBackgroundResource(R.drawable.bg_blue_half_corner);
            btn_close.setText("关闭");
            btn_close.setVisibility(View.VISIBLE);
            cl_docking_num.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.VISIBLE);
        } else if (item.getData_service_status().equals("4")) {
            tv_state.setText("审核驳回");
            tv_state.setBackgroundResource(R.drawable.bg_yellow_half_corner);
            btn_close.setText("删除");
            btn_close.setVisibility(View.VISIBLE);
            cl_docking_num.setVisibility(View.GONE);
            btn_edit.setVisibility(View.VISIBLE);
        } else {
            // Any other status lands here, including the "11" set locally after a successful
            // close: the button reads as delete and editing is hidden.
            tv_state.setText("已关闭");
            tv_state.setBackgroundResource(R.drawable.bg_yellow_half_corner);
            btn_close.setText("删除");
            btn_close.setVisibility(View.VISIBLE);
            cl_docking_num.setVisibility(View.VISIBLE);
            btn_edit.setVisibility(View.GONE);
        }

        btn_edit.setOnClickListener(new NoDoubleClickListener(v -> {
            CreateMyEnquiryActivity.startThis(v.getContext(), item.getData_id());
        }));
        cl_need.setOnClickListener(new NoDoubleClickListener(v -> {
            EnquiryDetailActivity.startThis(v.getContext(), item.getData_id());
        }));

        btn_close.setTag(position);
        btn_close.setOnClickListener(new NoDoubleClickListener(v -> {
            // The status is read at click time, not bind time. "11" and "4" ask to delete and send
            // "12"; any other status asks to close and sends "11". For example, a published item
            // with status "3" gets the close dialog.
            if (!item.getData_service_status().equals("11") && !item.getData_service_status().equals("4")) {
                ConfirmDialog dialog = new ConfirmDialog(v.getContext(), confirmDialog -> {
                    // The request runs only from the dialog's confirm callback, so the captured
                    // position may be stale by the time it fires.
                    deleteOrCloseEnquiry(v.getContext(), item, position, "11");
                });
                dialog.setMessage("是否确认关闭询盘");
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(v.getContext(), confirmDialog -> {
                    deleteOrCloseEnquiry(v.getContext(), item, position, "12");
                });
                dialog.setMessage("是否确认删除询盘？");
                dialog.show();
            }
        }));

        cl_docking_num.setOnClickListener(new NoDoubleClickListener(v -> {
            MyEnquiryProviderListActivity.startThis(v.getContext(), modeId, item.getData_id(), item.getData_title());
        }));
    }

    /**
     * status is sent to the server as given and also decides the local update: "11" marks the item
     * closed, and any other value removes it from the list.
     */
    private void deleteOrCloseEnquiry(Context context, MyEnquiryItem item, int pos, String status) {
        // UserHelper.getUserId() identifies the requester; results arrive through
        // ResponseCallback's success and error hooks.
        API.create(User.class).deleteOrCloseEnquiry(UserHelper.getUserId(), item.getData_id(), status).enqueue(new ResponseCallback<ResponseSimple>(context) {
            @Override
            public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                if (response.isSuccessful()) {
                    // The bound position may be stale after earlier removals
                    int index = getData().indexOf(item);
                    // Fallback for when the item is no longer found; the identity check below
                    // keeps a delete from touching the wrong row.
                    if (index < 0) {
                        index = pos;
                    }
                    if (status.equals("11")) {
                        CustomToast.showShort("关闭成功");
                        // The item object is changed in place, so the rebind triggered by
                        // notifyItemChanged goes to the closed branch, and the next button tap
                        // offers delete.
                        item.setData_service_status("11");
                        notifyItemChanged(index);
                    } else {
                        CustomToast.showShort("删除成功");
                        // Removal happens only when the index is in range and holds this same
                        // object. Example: an item was bound at 2 in a list of 3. If an earlier
                        // row was deleted, it is found at 1 and removed there. If it is already
                        // gone, index falls back to 2, the check 2 < 2 fails, and nothing is
                        // removed.
                        if (index < getData().size() && getData().get(index) == item) {
                            getData().remove(index);
                            notifyItemRemoved(index);
                        }
                    }
                } else {
                    // A response that arrives but is not successful leaves the list untouched and
                    // only shows its message.
                    CustomToast.showShort(response.message());
                }
            }

            @Override
            public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String message) {
                // Errors only show the message; the list and the item stay unchanged.
                CustomToast.showShort(message);
            }
        });
    }
}
