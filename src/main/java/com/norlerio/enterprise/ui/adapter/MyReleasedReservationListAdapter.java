/*
 * Shows the user's released reservations as rows whose badge, buttons and docking section depend
 * on data_service_status, and lets the user edit, open, close or delete each one. onBindViewHolder
 * maps status "2" to under review, "3" to published, "4" to rejected and any other value to
 * closed. It then wires click handlers that start other activities or open a ConfirmDialog.
 * Confirming calls delete, which sends status "11" to close or "12" to delete, then updates the
 * shared getData() list and notifies the adapter.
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
import com.norlerio.enterprise.net.obj.MyReleasedReservationListItem;
import com.norlerio.enterprise.ui.activity.AppointmentActivity;
import com.norlerio.enterprise.ui.activity.MyReleasedReservationProviderListActivity;
import com.norlerio.enterprise.ui.activity.ReleasedReservationActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

public class MyReleasedReservationListAdapter extends BaseAdapterX<MyReleasedReservationListItem> {

    /**
     * Not used for display; it is forwarded to MyReleasedReservationProviderListActivity when the
     * docking count section is tapped.
     */
    private String modeId;

    public MyReleasedReservationListAdapter(String modeId) {
        this.modeId = modeId;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Each call returns a new LinearLayoutHelper with default spacing.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated without a parent, so root layout attributes are lost; the
        // initializer block restores full width and wrap-content height.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_my_released_reservation_list, null, false)) {
            {
                this.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyReleasedReservationListItem data = getData().get(position);

        ConstraintLayout need = holder.itemView.findViewById(R.id.cl_need);
        ConstraintLayout dockingNum = holder.itemView.findViewById(R.id.cl_docking_num);
        AppCompatTextView name = holder.itemView.findViewById(R.id.tv_name);
        AppCompatTextView time = holder.itemView.findViewById(R.id.tv_time);
        AppCompatTextView watchNum = holder.itemView.findViewById(R.id.tv_watch_num);
        AppCompatTextView state = holder.itemView.findViewById(R.id.tv_state);
        AppCompatTextView dockingNumText = holder.itemView.findViewById(R.id.tv_docking_num);
        AppCompatButton edit = holder.itemView.findViewById(R.id.btn_edit);
        AppCompatButton close = holder.itemView.findViewById(R.id.btn_close);
        AppCompatTextView check_message = holder.itemView.findViewById(R.id.check_message);

        View divider = holder.itemView.findViewById(R.id.v_divider);
        // The text is cleared when there is no rejection reason, so a recycled row does not keep a
        // previous item's reason. The prefix reads "Rejection reason:".
        if (!StringUtils.isEmpty(data.getCheck_message())) {
            check_message.setText("驳回原因：" + data.getCheck_message());
        } else {
            check_message.setText("");
        }
        //设置数据
        name.setText(data.getData_title());
        time.setText(String.format("发布时间：%s", data.getData_time()));
        watchNum.setText(String.format("浏览人数：%s", data.getData_extern().getExplore_number()));
        dockingNumText.setText(String.format("申请对接人数：%s", data.getData_sum_service()));
        // The reason line is hidden only when there is no message and the status is "2". In every
        // other case it stays visible, even when empty, and the divider copies that visibility.
        check_message.setVisibility(StringUtils.isEmpty(data.getCheck_message()) && data.getData_service_status().equals("2") ? View.GONE : View.VISIBLE);
        divider.setVisibility(check_message.getVisibility());

        //状态
        if (data.getData_service_status().equals("2")) {
            state.setText("审核中");
            state.setBackgroundResource(R.drawable.bg_blue_half_corner);

            close.setVisibility(View.GONE);
            dockingNum.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
        } else if (data.getData_service_status().equals("3")) {
            state.setText("已发布");
            state.setBackgroundResource(R.drawable.bg_blue_half_corner);

            // Published is the only state whose button reads Close; the rejected and closed states
            // label it Delete.
            close.setText("关闭");
            close.setVisibility(View.VISIBLE);
            dockingNum.setVisibility(View.VISIBLE);
            edit.setVisibility(View.VISIBLE);

        } else if (data.getData_service_status().equals("4")) {
            state.setText("审核驳回");
            state.setBackgroundResource(R.drawable.bg_yellow_half_corner);

            close.setText("删除");
            close.setVisibility(View.VISIBLE);
            dockingNum.setVisibility(View.GONE);
            edit.setVisibility(View.VISIBLE);
        } else {
            state.setText("已关闭");
            state.setBackgroundResource(R.drawable.bg_yellow_half_corner);

            close.setText("删除");
            close.setVisibility(View.VISIBLE);
            dockingNum.setVisibility(View.VISIBLE);
            edit.setVisibility(View.GONE);
        }

        //编辑
        edit.setOnClickListener(new NoDoubleClickListener(v -> {
            ReleasedReservationActivity.startThis(v.getContext(), data.getData_id());
        }));

        //需要
        need.setOnClickListener(new NoDoubleClickListener(v -> {
            AppointmentActivity.startThis(v.getContext(), data.getData_id());
        }));


        //关闭
        close.setTag(position);
        close.setOnClickListener(new NoDoubleClickListener(v -> {
            // Rejected ("4") or already closed ("11") items are deleted with status "12" after
            // confirmation. Any other status, including published "3", is closed with "11". Status
            // "2" hides the button, so that state does not normally reach this handler.
            if (data.getData_service_status().equals("11") || data.getData_service_status().equals("4")) {
                ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(),
                        t -> {
                            delete(v.getContext(), data, "12");
                        });
                confirmDialog.setMessage("是否确认删除？");
                confirmDialog.show();
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(),
                        t -> {
                            delete(v.getContext(), data, "11");
                        });
                confirmDialog.setMessage("是否确认关闭");
                confirmDialog.show();
            }
        }));

        // Tapping the docking count section opens the provider list for this item, passing modeId
        // along with the item's id and title.
        holder.itemView.findViewById(R.id.cl_docking_num).setOnClickListener(new NoDoubleClickListener(v -> {
            MyReleasedReservationProviderListActivity.startThis(v.getContext(), modeId, data.getData_id(), data.getData_title());
        }));
    }


    /**
     * Sends the current user's id, the item id and the target status. On success with status "11",
     * the local item is marked closed and its row is redrawn. Any other status removes the item
     * from the list. Unsuccessful responses and errors show the server message in a toast.
     */
    private void delete(Context context, MyReleasedReservationListItem data, String status) {
        API.create(User.class).deleteMyReleasedReservation(UserHelper.getUserId(), data.getData_id(), status)
                .enqueue(new ResponseCallback<ResponseSimple>(context) {
                    @Override
                    public void onResponseSuccess(Call<ResponseSimple> call, Response<ResponseSimple> response) {
                        if (response.isSuccessful()) {
                            // The bound position may be stale once other rows were removed
                            int index = getData().indexOf(data);
                            // For a close, the item object itself is updated, so the rebind at
                            // index shows the closed badge, a Delete button and the docking
                            // section.
                            if (status.equals("11")) {
                                CustomToast.showShort("关闭成功");
                                data.setData_service_status("11");
                                if (index >= 0) {
                                    notifyItemChanged(index);
                                }
                            } else {
                                CustomToast.showShort("删除成功");
                                if (index >= 0) {
                                    // The item is removed from getData() before notifyItemRemoved,
                                    // so the list size already matches what RecyclerView expects
                                    // when it handles the removal.
                                    getData().remove(index);
                                    notifyItemRemoved(index);
                                }

                            }
                        } else {
                            CustomToast.showShort(response.message());
                        }
                    }

                    @Override
                    public void onResponseError(Call<ResponseSimple> call, Response<ResponseSimple> response, String msg) {
                        CustomToast.showShort(msg);
                    }
                });
    }
}
