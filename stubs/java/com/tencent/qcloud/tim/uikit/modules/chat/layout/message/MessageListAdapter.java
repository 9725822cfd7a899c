// Stand-in for TUIKit: the chat's message rows; custom messages may get their own rows from the app's CustomExtendsAdapter.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface CustomExtendsAdapter {
        int getItemViewType(MessageListAdapter adapter, int position);

        /** Null leaves the row to the kit. */
        MessageCustomHolder onCreateViewHolder(MessageListAdapter adapter, ViewGroup parent, int viewType);

        void onBindViewHolder(MessageListAdapter adapter, MessageCustomHolder holder, int position, MessageLayout.OnItemClickListener clickListener);
    }

    private final MessageLayout layout;
    private final List<MessageInfo> data = new ArrayList<>();
    private CustomExtendsAdapter customExtendsAdapter;

    MessageListAdapter(MessageLayout layout) {
        this.layout = layout;
    }

    public MessageLayout getMessageLayout() {
        return layout;
    }

    public void setCustomExtendsAdapter(CustomExtendsAdapter adapter) {
        this.customExtendsAdapter = adapter;
        notifyDataSetChanged();
    }

    public MessageInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setDataSource(List<MessageInfo> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addMessage(MessageInfo info) {
        data.add(info);
        notifyItemInserted(data.size() - 1);
    }

    public void removeMessage(MessageInfo info) {
        int i = data.indexOf(info);
        if (i < 0) return;
        data.remove(i);
        notifyItemRemoved(i);
    }

    @Override
    public int getItemViewType(int position) {
        MessageInfo info = getItem(position);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && customExtendsAdapter != null)
            return customExtendsAdapter.getItemViewType(this, position);
        return info.getMsgType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MessageCustomHolder holder = null;
        if (viewType != MessageInfo.MSG_TYPE_TEXT && viewType != MessageInfo.MSG_TYPE_GROUP_TIPS && customExtendsAdapter != null)
            holder = customExtendsAdapter.onCreateViewHolder(this, parent, viewType);
        return holder != null ? holder : new MessageCustomHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageCustomHolder h = (MessageCustomHolder) holder;
        MessageLayout.OnItemClickListener listener = layout.getOnItemClickListener();
        if (h.getClass() != MessageCustomHolder.class && customExtendsAdapter != null) {
            customExtendsAdapter.onBindViewHolder(this, h, position, listener);
        } else {
            h.onBind(this, position, getItem(position), listener);
        }
    }
}
