/*
 * Lists the user's bank cards (MyBankListResp.Item) in a vlayout linear section with 16dp margins
 * and 16dp dividers. Each row shows the bank and card type names, the last four account characters
 * and a round logo. The delete button asks for confirmation through ConfirmDialog, then calls
 * Common.deleteMyBank with the current user id and the card's paycard_id. On success the adapter
 * does not remove the row itself. It posts OnMyBankListItemChangedEvent so a subscriber can reload
 * the list.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.OnMyBankListItemChangedEvent;
import com.norlerio.enterprise.framework.core.CustomToast;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.ui.dialog.ConfirmDialog;
import com.norlerio.enterprise.utils.UserHelper;

public class MyBankListAdapter extends BaseAdapterX<MyBankListResp.Item> {
    private LinearLayoutHelper layoutHelper = new LinearLayoutHelper();

    public MyBankListAdapter(Context context) {
        int padding = DensityUtil.dip2px(context, 16f);
        layoutHelper.setMargin(padding, padding, padding, padding);
        layoutHelper.setDividerHeight(DensityUtil.dip2px(context, 16f));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null parent discards the layout's root params, so full width and wrap-content height
        // are set on the itemView here.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_list, null, false)) {{
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyBankListResp.Item item = getData().get(position);
        TextView tv_bankName = holder.itemView.findViewById(R.id.tv_bankName);
        // Unlike the other ids, v_icon is resolved through the com.norlerio.shanrongzhilian R
        // class.
        ImageView v_icon = holder.itemView.findViewById(com.norlerio.shanrongzhilian.R.id.v_icon);
        TextView tv_bankNo3 = holder.itemView.findViewById(R.id.tv_bankNo3);
        View btn_setDefault = holder.itemView.findViewById(R.id.btn_setDefault);
        View btn_delete = holder.itemView.findViewById(R.id.btn_delete);

        // The bank name and the type name are joined with a hyphen, e.g. names A and B give A-B.
        tv_bankName.setText(String.format("%s-%s", item.getBank_name(), item.getBank_type_name()));
        // Only the last four characters are kept, so 1234567890 shows 7890. A null number or one
        // shorter than four characters throws, and the catch turns that into an empty label.
        try {
            tv_bankNo3.setText(item.getAccountno().substring(item.getAccountno().length() - 4));
        } catch (Exception e) {
            e.printStackTrace();
            tv_bankNo3.setText("");
        }
        // The logo is circle-cropped, with R.mipmap.yinhangka shown as the placeholder.
        Glide.with(v_icon)
                .load(item.getBank_logo())
                .apply(RequestOptions.circleCropTransform()
                .placeholder(R.mipmap.yinhangka))
                .into(v_icon);
        if (position == 0) {
            btn_setDefault.setVisibility(View.GONE);
        } else {
            btn_setDefault.setVisibility(View.GONE);
        }

        btn_setDefault.setOnClickListener(new NoDoubleClickListener(view -> {
        }));
        btn_delete.setOnClickListener(new NoDoubleClickListener(view -> {
            // The confirm callback receives the dialog as d and cancels it first, so the dialog
            // closes before the request is sent.
            ConfirmDialog confirmDialog = new ConfirmDialog(view.getContext(), d -> {
                d.cancel();
                // The request is enqueued asynchronously. The id sent is from the item captured at
                // bind time, i.e. the card shown when delete was pressed.
                API.create(Common.class).deleteMyBank(UserHelper.getUserId(), item.getPaycard_id()).enqueue(new ResponseCallback<ResponseBase<MyBankListResp>>(view.getContext()) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<MyBankListResp>> call, Response<ResponseBase<MyBankListResp>> response) {
                        CustomToast.showShort("刪除成功！");
                        // Only an event is posted, and the row stays in getData() until a
                        // subscriber reloads and resets the data.
                        EventBus.post(new OnMyBankListItemChangedEvent());
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<MyBankListResp>> call, Response<ResponseBase<MyBankListResp>> response, String msg) {
                        // The error text supplied by ResponseCallback is shown unchanged.
                        CustomToast.showShort(msg);
                    }
                });
            });
            confirmDialog.setMessage("确认删除此银行卡？");
            confirmDialog.show();
        }));
    }
}
