// Stand-in for TUIKit: one chat row (avatar, sender name, bubble); subclasses put their own view (getVariableLayout) into the bubble.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageCustomHolder extends RecyclerView.ViewHolder {
    /** The view inside the bubble: the inflated getVariableLayout(), or a text view by default. */
    public View variableView;
    private final LinearLayout row;
    private final LinearLayout column;
    private final ImageView avatar;
    private final TextView name;
    private final FrameLayout bubble;
    private boolean variableViewsReady;

    public MessageCustomHolder(ViewGroup parent) {
        super(new LinearLayout(parent.getContext()));
        Context context = parent.getContext();
        int pad = TitleBarLayout.dp(context, 8);
        row = (LinearLayout) itemView;
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatar = new ImageView(context);
        avatar.setImageResource(R.drawable.chat_left);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(TitleBarLayout.dp(context, 40), TitleBarLayout.dp(context, 40)));
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, 0, pad, 0);
        name = new TextView(context);
        name.setTextSize(12);
        name.setTextColor(Color.GRAY);
        bubble = new FrameLayout(context);
        bubble.setPadding(pad, pad, pad, pad);
        column.addView(name);
        column.addView(bubble);
        int layout = getVariableLayout();
        if (layout != 0) {
            variableView = LayoutInflater.from(context).inflate(layout, bubble, false);
        } else {
            TextView text = new TextView(context);
            text.setTextSize(15);
            text.setTextColor(Color.BLACK);
            variableView = text;
        }
        bubble.addView(variableView);
        row.addView(avatar);
        row.addView(column);
    }

    /** The layout put into the bubble; 0 shows the message's text. */
    public int getVariableLayout() {
        return 0;
    }

    /** Looks up the views of the variable layout; runs once, before the first bind. */
    public void initVariableViews() {
    }

    public void layoutVariableViews(MessageListAdapter adapter, int position, MessageInfo info, MessageLayout.OnItemClickListener listener) {
        if (variableView instanceof TextView) ((TextView) variableView).setText(info.getExtra() == null ? "" : info.getExtra().toString());
    }

    public void onBind(MessageListAdapter adapter, int position, MessageInfo info, MessageLayout.OnItemClickListener listener) {
        row.removeAllViews();
        if (info.getMsgType() == MessageInfo.MSG_TYPE_GROUP_TIPS) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            name.setVisibility(View.GONE);
            bubble.setBackgroundColor(Color.TRANSPARENT);
            row.addView(column);
        } else {
            MessageLayout layout = adapter.getMessageLayout();
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            name.setVisibility(info.isSelf() ? layout.getRightNameVisibility() : layout.getLeftNameVisibility());
            TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(info.getFromUser());
            name.setText(p == null || p.getNickName().isEmpty() ? info.getFromUser() : p.getNickName());
            bubble.setBackgroundColor(info.isSelf() ? Color.rgb(0xC5, 0xE1, 0xFF) : Color.WHITE);
            if (info.isSelf()) {
                row.addView(column);
                row.addView(avatar);
            } else {
                row.addView(avatar);
                row.addView(column);
            }
            avatar.setOnClickListener(v -> listener.onUserIconClick(v, position, info));
            bubble.setOnLongClickListener(v -> {
                listener.onMessageLongClick(v, position, info);
                return true;
            });
        }
        if (!variableViewsReady) {
            initVariableViews();
            variableViewsReady = true;
        }
        layoutVariableViews(adapter, position, info, listener);
    }
}
