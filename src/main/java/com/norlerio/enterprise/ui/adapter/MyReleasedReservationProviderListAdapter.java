/*
 * Shows the reservations a provider has received as a list of cards and lets the provider move
 * each one forward through server calls. onBindViewHolder fills each card and uses the item's
 * numeric service status to pick which action buttons and which status tag are visible. Every
 * action first asks for confirmation in a ConfirmDialog, then posts the chosen action code through
 * User.myReleasedReservationProviderListItemActionExec. On success the item's status is changed in
 * memory and only that row is rebound, so the buttons follow the new state without reloading the
 * list. The status goes from 1 to 4 (start), from 4 to 7 (complete), or from 1 to 3 (cancel).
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
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.User;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.MyReleasedReservationProviderListResp;
import com.norlerio.enterprise.ui.activity.MyReleasedReservationProviderEvaluateActivity;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

/**
 * 我发布的---预约单(供方显示)  adapter
 */
public class MyReleasedReservationProviderListAdapter extends BaseAdapterX<MyReleasedReservationProviderListResp.Data> {
    /**
     * The one helper that onCreateLayoutHelper always returns, so the spacing set in the
     * constructor applies to the whole list.
     */
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    /**
     * Sent with every action request and passed to the evaluate screen, so every card in this
     * adapter acts on the same target.
     */
    final String targetId;

    /**
     * Converts dp to pixels with the given context: a 17dp gap between cards and a 12dp margin on
     * all four sides of the list.
     */
    public MyReleasedReservationProviderListAdapter(Context context,String targetId) {
        this.targetId=targetId;
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 17));//具体发布内容之间的间隔
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginTop(DensityUtil.dip2px(context, 12));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 12));
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // Inflate the layout for each item in the RecyclerView
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_released_reservation_provider_list, null, false)) {
            {
                // The view is inflated with a null parent, so the layout params of the XML root
                // are dropped; this sets full width and content height explicitly.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Kept final because the click callbacks below change this same object in place and then
        // look up its current row with indexOf.
        final MyReleasedReservationProviderListResp.Data data = getData().get(position);

        View convertView = holder.itemView;

        TextView tvTitle = convertView.findViewById(R.id.tv_company);
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        TextView tvDesc = convertView.findViewById(R.id.tv_desc);

        TextView tvContact = convertView.findViewById(R.id.tv_contact);
        TextView tvPhone = convertView.findViewById(R.id.tv_phone);

        View vTakeOver = convertView.findViewById(R.id.btn_takeOver);
        View vComlete = convertView.findViewById(R.id.btn_comlete);
        View vCancle = convertView.findViewById(R.id.btn_cancle);
        ImageView vTag = convertView.findViewById(R.id.v_tag);

        tvTitle.setText(StringUtils.filterEmpty(data.getCompany_name(), "暂无"));
        tvTime.setText(StringUtils.filterEmpty(data.getCreated_at(), "暂无"));
        tvDesc.setText(StringUtils.filterEmpty(data.getData_message(), "暂无"));
        tvContact.setText(StringUtils.filterEmpty(data.getConnect_persion(), "暂无"));
        tvPhone.setText(StringUtils.filterEmpty(data.getConnect_tel(), "暂无"));

        // The status controls visibility. The tag shows for any nonzero status, take-over and
        // cancel show only at 1, and complete shows only at 4. For example, status 4 shows the tag
        // and only the complete button, while status 0 hides the tag and all three buttons.
        int status = data.getService_status();
        vTag.setVisibility(isVisibility(status != 0));
        vTakeOver.setVisibility(isVisibility(status == 1));
        vCancle.setVisibility(isVisibility(status == 1));
        vComlete.setVisibility(isVisibility(status == 4));
        // Rows are recycled, so every branch sets the tag image. A status with no matching image,
        // such as 6, clears the drawable, leaving the tag visible but empty.
        if (status == 1) {
            vTag.setImageResource(R.mipmap.yihulue);
        } else if (status == 2) {
            vTag.setImageResource(R.mipmap.yiduijie);
        } else if (status == 3) {
            vTag.setImageResource(R.mipmap.audit_cancel);
        } else if (status == 4) {
            vTag.setImageResource(R.mipmap.audit_ongoing);
        } else if (status == 5 || status == 7) {
            vTag.setImageResource(R.mipmap.audit_complete);
        } else {
            vTag.setImageDrawable(null);
        }
        // Listeners are replaced on every bind, so each one captures the item now in this row. The
        // action code 4 sent here is the same value written into the item on success.
        vTakeOver.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDel = new ConfirmDialog(v.getContext(), dialog -> API.create(User.class).myReleasedReservationProviderListItemActionExec("130", UserHelper.getUserId(),targetId, data.getService_id(), 4).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {

                @Override
                public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                    CustomToast.showShort("操作成功！");
                    // Updating the item in memory and rebinding hides take-over and cancel and
                    // shows complete, because status 4 now applies.
                    data.setService_status(4);
                    // Looks up the item's current index instead of using the bound position, since
                    // rows may have moved while the request was in flight.
                    notifyItemChanged(getData().indexOf(data));
                }

                @Override
                public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                    // On failure the status is left unchanged, so the same buttons stay available
                    // for a retry.
                    CustomToast.showShort("操作失败！");
                }
            }));
            confirmDel.setMessage("是否确认开始服务？");
            confirmDel.show();
        }));
        vComlete.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDel = new ConfirmDialog(v.getContext(), dialog -> API.create(User.class).myReleasedReservationProviderListItemActionExec("130", UserHelper.getUserId(),targetId, data.getService_id(), 7).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {

                @Override
                public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                    CustomToast.showShort("服务完成，快去评价吧");
                    // Status 7 falls under the audit_complete tag and hides all three buttons.
                    data.setService_status(7);
                    notifyItemChanged(getData().indexOf(data));
                    // Opens the rating screen right after a successful completion, using the same
                    // targetId and this item's service id.
                    MyReleasedReservationProviderEvaluateActivity.startThis(v.getContext(),targetId,data.getService_id());
                }

                @Override
                public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                    CustomToast.showShort("操作失败！");
                }
            }));
            confirmDel.setMessage("是否完成服务对接？");
            confirmDel.show();
        }));
        vCancle.setOnClickListener(new NoDoubleClickListener(v -> {
            ConfirmDialog confirmDel = new ConfirmDialog(v.getContext(), dialog -> API.create(User.class).myReleasedReservationProviderListItemActionExec("130", UserHelper.getUserId(),targetId, data.getService_id(), 3).enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {

                @Override
                public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                    CustomToast.showShort("取消成功");
                    // Status 3 leaves only the audit_cancel tag visible on the card.
                    data.setService_status(3);
                    notifyItemChanged(getData().indexOf(data));
                }

                @Override
                public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String message) {
                    CustomToast.showShort("操作失败！");
                }
            }));
            confirmDel.setMessage("是否放弃？");
            confirmDel.show();
        }));

    }

    /**
     * Turns a condition into a visibility value. GONE is used instead of INVISIBLE, so hidden
     * buttons take up no space.
     */
    private int isVisibility(boolean visibility) {
        if (visibility) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }
}
