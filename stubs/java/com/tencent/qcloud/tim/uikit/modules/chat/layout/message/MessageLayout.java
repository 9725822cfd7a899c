// Stand-in for TUIKit: the chat's message list (a RecyclerView) with a copy/delete menu on a long press.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class MessageLayout extends RecyclerView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final OnItemClickListener defaultListener = new OnItemClickListener() {
        @Override
        public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
            showItemPopMenu(position, messageInfo, view);
        }

        @Override
        public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
        }
    };
    private OnItemClickListener onItemClickListener;
    private int leftNameVisibility = View.GONE;
    private int rightNameVisibility = View.GONE;

    public MessageLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MessageListAdapter(this));
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener != null ? onItemClickListener : defaultListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public int getLeftNameVisibility() {
        return leftNameVisibility;
    }

    public void setLeftNameVisibility(int visibility) {
        leftNameVisibility = visibility;
        getAdapter().notifyDataSetChanged();
    }

    public int getRightNameVisibility() {
        return rightNameVisibility;
    }

    public void setRightNameVisibility(int visibility) {
        rightNameVisibility = visibility;
        getAdapter().notifyDataSetChanged();
    }

    /** Copy (text messages) and delete (removes this user's copy of the message). */
    public void showItemPopMenu(int index, MessageInfo info, View anchor) {
        // The menu here is built in code with only copy and delete. TUIKit's own message menu can
        // also let the sender revoke their own message.
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        if (info.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            menu.getMenu().add("复制").setOnMenuItemClickListener(item -> {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(info.getExtra())));
                ToastUtil.toastShortMessage("已复制");
                return true;
            });
        }
        menu.getMenu().add("删除").setOnMenuItemClickListener(item -> {
            if (info.getTIMMessage() != null && info.getTIMMessage().remove())
                ((MessageListAdapter) getAdapter()).removeMessage(info);
            return true;
        });
        menu.show();
    }
}
