/*
 * Supplies a single-column vlayout section of message rows, each inflated from
 * item_home_message_list and stretched to the full width of its parent. The section holds String
 * items through BaseAdapterX, while onBindViewHolder writes nothing into the row.
 */
package com.norlerio.enterprise.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.recyclerview.LayoutParams;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;

public class HomeMessageListAdapter extends BaseAdapterX<String> {
    /**
     * 创建vlayout布局
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new LinearLayoutHelper is built on each call, so rows stack vertically with no margins
        // or dividers set.
        return new LinearLayoutHelper();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own width and height, so the
        // instance initializer sets MATCH_PARENT width and WRAP_CONTENT height explicitly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_message_list, null, false)) {
            {
                itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        };
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
