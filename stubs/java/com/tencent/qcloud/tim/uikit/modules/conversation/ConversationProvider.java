// Stand-in for TUIKit: the rows of the conversation list; the adapter showing them is told of every change.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider {
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private final List<ConversationInfo> data = new ArrayList<>();
    private OnDataChangedListener listener;
    private ConversationListAdapter adapter;

    public List<ConversationInfo> getDataSource() {
        return data;
    }

    public void setDataSource(List<ConversationInfo> list) {
        data.clear();
        data.addAll(list);
        changed();
    }

    public void addItem(int position, ConversationInfo info) {
        data.add(Math.max(0, Math.min(position, data.size())), info);
        changed();
    }

    public void clear() {
        data.clear();
        changed();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    void attachAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    private void changed() {
        if (adapter != null) adapter.notifyDataSetChanged();
        if (listener != null) listener.onDataChanged();
    }
}
