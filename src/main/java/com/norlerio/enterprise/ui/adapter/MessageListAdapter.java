/*
 * Shows a vertical list of MessageItem rows, each with the same round message icon, a coloured
 * type-and-title line, an introduction, a formatted creation time and an unread dot. Tapping an
 * unread row (read flag "1") sets the flag to "0" on the item and reports the read to the server.
 * The tap then opens MessageDetailActivity or hands off to PushIntentHelper, depending on the
 * item's model and project ids.
 */
package com.norlerio.enterprise.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;
import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.api.Common;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.Response;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseCallback;
import com.norlerio.enterprise.net.obj.MessageItem;
import com.norlerio.enterprise.receiver.PushIntentHelper;
import com.norlerio.enterprise.ui.activity.MessageDetailActivity;
import com.norlerio.enterprise.utils.TimeDisplayUtil;
import com.norlerio.enterprise.utils.UserHelper;

import java.util.HashMap;

public class MessageListAdapter extends BaseAdapterX<MessageItem> {

    private final String typeId;

    public MessageListAdapter(String typeId) {
        this.typeId = typeId;
    }

    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout attributes on its XML root are
        // dropped; the initializer block puts them back as full width and wrap-content height.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_list, null, false)) {{
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }};
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageItem item = getData().get(position);
        AppCompatImageView iconView = holder.itemView.findViewById(R.id.v_head);
        TextView v_numb = holder.itemView.findViewById(R.id.tv_desc);
        TextView v_name = holder.itemView.findViewById(R.id.tv_time);
        View v_iv = holder.itemView.findViewById(R.id.v_messageRead);
        Glide.with(iconView.getContext()).load(R.mipmap.message).apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.def)).into(iconView);
        AppCompatTextView tvName = holder.itemView.findViewById(R.id.tv_name);
        // Builds the title as HTML: the type name in brackets in the darker grey, then the title
        // in the lighter grey, and HtmlCompat turns it into styled text.
        String format1 = String.format("<font color='#ff333333'>【%s】</font><font color='#ff666666'>%s</font>",
                item.getData_type_name(), item.getData_title());
        tvName.setText(HtmlCompat.fromHtml(format1, HtmlCompat.FROM_HTML_MODE_COMPACT));
        v_numb.setText(item.getData_introduction());
        v_name.setText(TimeDisplayUtil.formatDisplayTime(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
        holder.itemView.setOnClickListener(new NoDoubleClickListener(v -> {
            // Only an unread item is changed. The local flag is set to "0" and the list is redrawn
            // before the request goes out, so the dot hides at once. Success is only logged, and
            // an error leaves the local flag at "0".
            if ("1".equals(item.getReadflag())) {
                item.setReadflag("0");
                notifyDataSetChanged();
                API.create(Common.class).readMessage(UserHelper.getUserId(), item.getModel_id(), item.getData_id(), "0").enqueue(new ResponseCallback<ResponseBase<HashMap<String, String>>>(v.getContext()) {
                    @Override
                    public void onResponseSuccess(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response) {
                        Log.d("readMessage", "readMessage success");
                    }

                    @Override
                    public void onResponseError(Call<ResponseBase<HashMap<String, String>>> call, Response<ResponseBase<HashMap<String, String>>> response, String msg) {

                    }
                });
            }
            // An item whose model id or project id is "0" opens the detail screen; any other item
            // goes to PushIntentHelper with its model id and project id.
            if ("0".equals(item.getModel_id()) || "0".equals(item.getProject_id())){
                MessageDetailActivity.startThis(v.getContext(),item);
            }else {
                PushIntentHelper.actionExec(v.getContext(), false, item.getModel_id(), item.getModel_id(), item.getProject_id());
            }
        }));
        // The dot shows only for flag "1"; any other value, null included, hides it.
        v_iv.setVisibility("1".equals(item.getReadflag()) ? View.VISIBLE : View.GONE);
    }
}
