// Stand-in for TUIKit: shows the conversation rows (title, last message, time, unread count); a click opens the chat through the app's listener.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IConversationAdapter {
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo info);
    }

    private ConversationProvider provider;
    private OnItemClickListener onItemClickListener;

    @Override
    public void setDataProvider(ConversationProvider provider) {
        this.provider = provider;
        if (provider != null) provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public ConversationInfo getItem(int position) {
        return provider == null ? null : provider.getDataSource().get(position);
    }

    public void addItem(int position, ConversationInfo info) {
        if (provider == null) setDataProvider(new ConversationProvider());
        provider.addItem(position, info);
    }

    @Override
    public int getItemCount() {
        return provider == null ? 0 : provider.getDataSource().size();
    }

    private static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView message;
        final TextView unread;

        RowHolder(LinearLayout row, TextView title, TextView time, TextView message, TextView unread) {
            super(row);
            this.title = title;
            this.time = time;
            this.message = message;
            this.unread = unread;
        }
    }

    /**
     * Every row gets this one text-only layout whatever the view type, and the conversation's icon
     * URL is never drawn. TUIKit's conversation list shows an avatar on each row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        int pad = TitleBarLayout.dp(context, 12);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundColor(Color.WHITE);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = text(context, 16, Color.BLACK);
        TextView time = text(context, 12, Color.GRAY);
        TextView unread = text(context, 12, Color.WHITE);
        unread.setBackgroundColor(Color.RED);
        unread.setPadding(pad / 2, 0, pad / 2, 0);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(unread);
        top.addView(time);
        TextView message = text(context, 14, Color.DKGRAY);
        message.setSingleLine(true);
        row.addView(top);
        row.addView(message);
        return new RowHolder(row, title, time, message, unread);
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        return tv;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof RowHolder)) return;
        RowHolder row = (RowHolder) holder;
        ConversationInfo info = getItem(position);
        MessageInfo last = info.getLastMessage();
        row.title.setText(info.getTitle() == null ? info.getId() : info.getTitle());
        row.message.setText(last == null || last.getExtra() == null ? "" : last.getExtra().toString());
        row.time.setText(last == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime() * 1000)));
        row.unread.setText(String.valueOf(info.getUnRead()));
        row.unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.GONE);
        row.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) onItemClickListener.onItemClick(v, pos, getItem(pos));
        });
    }
}
