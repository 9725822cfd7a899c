/*
 * Binds a list of DockDetail records into cards in a vlayout-based RecyclerView, one card per
 * record. Binding reads each record's data_status to choose the status label, its color, the tip
 * text, and whether the contact fields and cancel button show. Each of three action buttons opens
 * a ConfirmDialog. Confirming posts an action code to the User API. On success the record's status
 * is set to that same code and the row is rebound, so the card redraws from the new status.
 * model_id is fixed for the whole list and is sent with the project id when a card is tapped.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.DockDetail;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.view.PropsItemLiteView;
import com.norlerio.enterprise.utils.ContextUtil;
import com.norlerio.enterprise.utils.StringUtils;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

public class DockListAdapter extends BaseAdapterX<DockDetail> {

    /**
     * Passed to PushIntentHelper.actionExec on every card tap, so all rows share the same value.
     */
    private final String model_id;
    /**
     * One helper is returned by every call to onCreateLayoutHelper, so the margins and divider set
     * in the constructor apply each time.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public DockListAdapter(Context context, String model_id) {
        this.model_id = model_id;
        // dip2px converts 8dp to pixels for the display density; the same 8dp gap is used between
        // cards and on all four sides of the list.
        layoutHelper.setDividerHeight(ContextUtil.dip2px(8));
        layoutHelper.setMarginTop(ContextUtil.dip2px(8));
        layoutHelper.setMarginBottom(ContextUtil.dip2px(8));
        layoutHelper.setMarginLeft(ContextUtil.dip2px(8));
        layoutHelper.setMarginRight(ContextUtil.dip2px(8));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from the XML are not applied; the
        // next line supplies full-width, wrap-height params instead.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dock_list, null, false)) {
        };
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click lambdas below capture detail, so their callbacks update this record object
        // even if the holder is later rebound to another position.
        final DockDetail detail = getData().get(position);
        int statu = detail.getData_status();

        TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        TextView tv_status = holder.itemView.findViewById(R.id.tv_status);
        TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
        TextView tv_detail = holder.itemView.findViewById(R.id.tv_detail);
        PropsItemLiteView tv_contact = holder.itemView.findViewById(R.id.tv_contact);
        PropsItemLiteView tv_phone = holder.itemView.findViewById(R.id.tv_phone);

        View btn_ensure = holder.itemView.findViewById(R.id.btn_ensure);
        View btn_connect = holder.itemView.findViewById(R.id.btn_connect);
        View btn_cancel = holder.itemView.findViewById(R.id.btn_cancel);

        View v_divider2 = holder.itemView.findViewById(R.id.v_divider2);

        TextView tv_tips = holder.itemView.findViewById(R.id.tv_tips);

        // Listeners are set again on every bind because the holder's views are reused for
        // different records; a tap opens this record's project through PushIntentHelper with
        // model_id.
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> PushIntentHelper.actionExec(v.getContext(),
                false, model_id, null, detail.getProject_id())));
        tv_contact.setOnClickListener(null);
        tv_phone.setOnClickListener(null);

        // Confirming sends action code 6 for this record. On success the local status becomes 6
        // without refetching. The row is found with indexOf rather than the bound position, since
        // the list may change while the request runs.
        btn_ensure.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog d = new ConfirmDialog(v.getContext(),
                    dialog -> API.create(User.class).dockActionExec2("121", UserHelper.getUserId()
                            , detail.getProject_id(), detail.getData_id(), 6)
                            .enqueue(new ResponseCallback<ResponseBase<HashMap>>(v.getContext()) {
                                @Override
                                public void onResponseSuccess(Call<ResponseBase<HashMap>> call,
                                                              Response<ResponseBase<HashMap>> response) {
                                    detail.setData_status(6);
                                    notifyItemChanged(getData().indexOf(detail));
                                }

                                @Override
                                public void onResponseError(Call<ResponseBase<HashMap>> call,
                                                            Response<ResponseBase<HashMap>> response, String message) {

                                }
                            }));
            d.setMessage("该服务是否确认完成？");
            d.setTitle("提示");
            d.show();
        }));
        // Same flow as the ensure button, but it sends and stores code 4.
        btn_connect.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog d = new ConfirmDialog(v.getContext(),
                    dialog -> API.create(User.class).dockActionExec2("121", UserHelper.getUserId()
                            , detail.getProject_id(), detail.getData_id(), 4)
                            .enqueue(new ResponseCallback<ResponseBase<HashMap>>(v.getContext()) {
                                @Override
                                public void onResponseSuccess(Call<ResponseBase<HashMap>> call,
                                                              Response<ResponseBase<HashMap>> response) {
                                    detail.setData_status(4);
                                    notifyItemChanged(getData().indexOf(detail));
                                }

                                @Override
                                public void onResponseError(Call<ResponseBase<HashMap>> call,
                                                            Response<ResponseBase<HashMap>> response, String message) {

                                }
                            }));
            d.setMessage("确认开始服务？");
            d.setTitle("提示");
            d.show();
        }));
        // Same flow as the ensure button, but it sends and stores code 5.
        btn_cancel.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog d = new ConfirmDialog(v.getContext(),
                    dialog -> API.create(User.class).dockActionExec2("121", UserHelper.getUserId()
                            , detail.getProject_id(), detail.getData_id(), 5)
                            .enqueue(new ResponseCallback<ResponseBase<HashMap>>(v.getContext()) {
                                @Override
                                public void onResponseSuccess(Call<ResponseBase<HashMap>> call,
                                                              Response<ResponseBase<HashMap>> response) {
                                    detail.setData_status(5);
                                    notifyItemChanged(getData().indexOf(detail));
                                }

                                @Override
                                public void onResponseError(Call<ResponseBase<HashMap>> call,
                                                            Response<ResponseBase<HashMap>> response, String message) {

                                }
                            }));
            d.setMessage("确认取消该需求对接？");
            d.setTitle("提示");
            d.show();
        }));

        // Cancel shows only for statuses 1 and 4. The divider then shows if any of the three
        // buttons is visible; ensure and connect visibility is not set here, so it comes from the
        // layout or the reused view's earlier state.
        btn_cancel.setVisibility(statu == 1 || statu == 4 ? View.VISIBLE : View.GONE);
        v_divider2.setVisibility(btn_ensure.getVisibility() == View.VISIBLE
                || btn_connect.getVisibility() == View.VISIBLE
                || btn_cancel.getVisibility() == View.VISIBLE ? View.VISIBLE
                : View.GONE);

        // Contact name and phone are hidden for statuses 0, 2 and 3 and shown otherwise; for
        // example, status 4 shows both and status 0 hides both.
        tv_phone.setVisibility(statu == 3 || statu == 2 || statu == 0 ? View.GONE : View.VISIBLE);
        tv_contact.setVisibility(tv_phone.getVisibility());

        // Each status from 0 to 7 sets a label, a tip and a color. The tip is cleared for every
        // status except 0, so a reused view does not keep an old tip. Any other value leaves the
        // label, tip and color from the view's previous binding.
        if (statu == 0) {
            tv_status.setText("已申请");
            tv_tips.setText("温馨提示：耐心等待需求方确认后可查看对方联系方式");
            tv_status.setTextColor(Color.parseColor("#FAC127"));
        } else if (statu == 1) {
            tv_status.setText("对接中");
            tv_tips.setText("");
            tv_status.setTextColor(Color.parseColor("#3B8AFF"));
        } else if (statu == 2) {
            tv_tips.setText("");
            tv_status.setText("暂不合作");
            tv_status.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (statu == 3) {
            tv_tips.setText("");
            tv_status.setText("对接取消");
            tv_status.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (statu == 4) {
            tv_tips.setText("");
            tv_status.setText("对接成功，服务中");
            tv_status.setTextColor(Color.parseColor("#3B8AFF"));
        } else if (statu == 5) {
            tv_tips.setText("");
            tv_status.setText("服务商取消");
            tv_status.setTextColor(Color.parseColor("#CCCCCC"));
        } else if (statu == 6) {
            tv_tips.setText("");
            tv_status.setText("服务商完成");
            tv_status.setTextColor(Color.parseColor("#FAC127"));
        } else if (statu == 7) {
            tv_tips.setText("");
            tv_status.setText("服务完成");
            tv_status.setTextColor(Color.parseColor("#FAC127"));
        }

        tv_contact.setValue(detail.getConnect_name());
        tv_phone.setValue(detail.getConnect_mobile());
        tv_time.setText(detail.getData_time());
        tv_title.setText(detail.getData_title());
        // filterEmpty supplies the fallback text when the record has no content.
        tv_detail.setText(StringUtils.filterEmpty(detail.getData_context(), "暂无"));
    }
}
