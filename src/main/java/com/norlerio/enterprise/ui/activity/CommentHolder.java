/*
 * Wraps one inflated comment row. The row is inflated without a parent, so this sets its full
 * width and wrap-content height itself.
 */
package com.norlerio.enterprise.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

class CommentHolder extends RecyclerView.ViewHolder {
    final CommentAdapter adapter;

    CommentHolder(CommentAdapter commentAdapter, View inflate) {
        super(inflate);
        adapter = commentAdapter;
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
