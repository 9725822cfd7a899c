/*
 * Lists review entries in a vlayout linear section with dividers between rows. Each row shows
 * title, introduction, type name and creation time, with fallback text for empty values, and shows
 * the approve and reject buttons only when checkflag parses to 1. Approve asks for confirmation
 * and then sends checkAsk; reject asks for confirmation and then opens ReviewRefusedDialog. After
 * either succeeds, the buttons are hidden at once, checkflag is changed on the item, and
 * removeItem re-binds the list. Tapping the row body opens the link URL in the browser, or hands
 * the model and data ids to PushIntentHelper when the link is empty.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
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
import com.norlerio.enterprise.framework.browser.WebBrowserActivity;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.ReviewDetail;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.ui.dialog.ReviewRefusedDialog;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

public class ReviewListAdapter extends BaseAdapterX<ReviewDetail> {

    /**
     * Built once in the constructor and returned by every onCreateLayoutHelper call, so the
     * divider height set there applies to the whole section.
     */
    private LinearLayoutHelper layoutHelper;

    /**
     * The context is used only to convert the 8-unit divider height with dip2px.
     */
    public ReviewListAdapter(Context context) {
        layoutHelper = new LinearLayoutHelper();
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 8));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the initializer sets match-parent width and wrap-content
        // height explicitly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_review_list, null, false)
        ) {
            {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                ));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ReviewDetail detail = getData().get(position);

        final TextView tv_desc = holder.itemView.findViewById(R.id.tv_desc);
        final TextView tv_instroction = holder.itemView.findViewById(R.id.tv_instroction);
        final TextView tv_type = holder.itemView.findViewById(R.id.tv_type);
        final TextView tv_time = holder.itemView.findViewById(R.id.tv_time);
        final ImageView v_tag = holder.itemView.findViewById(R.id.v_tag);
        final View btn_takeOver = holder.itemView.findViewById(R.id.btn_takeOver);
        final View btn_ignore = holder.itemView.findViewById(R.id.btn_ignore);


        // filterEmpty substitutes the fallback text when a field is empty, so no label is left
        // blank.
        tv_desc.setText(StringUtils.filterEmpty(detail.getData_title(), "暂无"));
        tv_instroction.setText(StringUtils.filterEmpty(detail.getData_introduction(), "暂无"));
        tv_type.setText(StringUtils.filterEmpty(detail.getData_type_name(), "暂无"));
        tv_time.setText(StringUtils.filterEmpty(detail.getCreated_at(), "暂无"));
        v_tag.setVisibility(View.GONE);

        // checkflag must be numeric text, or parseInt throws; 1 shows both buttons and any other
        // value hides them.
        if (1 == Integer.parseInt(detail.getCheckflag())) {
            btn_takeOver.setVisibility(View.VISIBLE);
            btn_ignore.setVisibility(View.VISIBLE);
        } else {
            btn_takeOver.setVisibility(View.GONE);
            btn_ignore.setVisibility(View.GONE);
        }

        // The click chain is confirm dialog, then its positive callback, then the network call;
        // the views and detail captured here belong to this bind.
        btn_takeOver.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                // Sends the user id, the item's model and data ids, the fixed status "3" and a
                // null last argument.
                API.create(Common.class).checkAsk(UserHelper.getUserId(), detail.getModel_id(), detail.getData_id(), "3", null).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        CustomToast.showShort("审核通过！");
                        // Hides the buttons immediately and sets checkflag to "0", so a later bind
                        // of this item also keeps them hidden because 0 is not 1.
                        btn_takeOver.setVisibility(View.GONE);
                        btn_ignore.setVisibility(View.GONE);
                        detail.setCheckflag("0");
                        removeItem(detail);
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String error) {

                    }
                });

            });
            confirmDialog.setMessage("是否确认审核通过？");
            confirmDialog.show();
        }));

        btn_ignore.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDialog = new ConfirmDialog(v.getContext(), dialog -> {
                // ReviewRefusedDialog gets the model and data ids; the lambda runs when the dialog
                // reports completion and mirrors the approve path with checkflag "2".
                new ReviewRefusedDialog(v.getContext(), detail.getModel_id(), detail.getData_id(), () -> {
                    btn_takeOver.setVisibility(View.GONE);
                    btn_ignore.setVisibility(View.GONE);
                    // checkflag "2" is kept on the item; at bind time any value other than 1
                    // hides the buttons.
                    detail.setCheckflag("2");
                    removeItem(detail);
                }).show();
            });
            confirmDialog.setMessage("是否确认驳回？");
            confirmDialog.show();
        }));

        // A null or empty link_url, per StringUtils.isEmpty, routes through
        // PushIntentHelper.actionExec with two false flags, the model id, null and the data id;
        // any other value opens the link in the browser.
        holder.itemView.findViewById(R.id.cl_list).setOnClickListener(new NoDoubleClickListener(v -> {
            if (StringUtils.isEmpty(detail.getLink_url())) {
                PushIntentHelper.actionExec(v.getContext(), false, false, detail.getModel_id(), null, detail.getData_id());
            } else {
                WebBrowserActivity.startThis(v.getContext(), detail.getLink_url());
            }
        }));
    }

    /**
     * Does not read its argument or change getData(); it re-binds every row, so the item is
     * redrawn from its updated checkflag with both buttons hidden.
     */
    final void removeItem(ReviewDetail detail) {
        notifyDataSetChanged();
    }
}
