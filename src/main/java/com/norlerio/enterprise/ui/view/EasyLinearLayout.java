/*
 * Builds a row or column of child views from a small Adapter, using the same scheme as the grid
 * version. notifyDataSetChanged() walks adapter positions in order: it reuses the child already at
 * each index, inflates missing ones via onCreateView, binds every one with onBindView and removes
 * surplus children from the end. Views carrying the VIEW_TAG_ON_EMPTY tag are kept out of the
 * layout by addView until the adapter is null or empty. setAdapter and onAttachedToWindow both end
 * in that full rebuild.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyLinearLayout extends LinearLayout {
    public static final String VIEW_TAG_ON_EMPTY = "onEmpty";
    /**
     * Holds the tagged placeholder views. removeAllViews only detaches them, so they stay here and
     * can be reattached whenever the list becomes empty.
     */
    private List<View> onEmptyViews = new ArrayList<>();

    public EasyLinearLayout(Context context) {
        super(context);
        init();
    }

    public EasyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EasyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Preview path for the layout editor. An Integer tag that resolves to a resource type
        // makes the preview inflate that layout as five unbound items.
        if (isInEditMode()) {
            if (getTag() != null && getTag() instanceof Integer && !TextUtils.isEmpty(getResources().getResourceTypeName(Integer.valueOf("" + getTag())))) {
                setAdapter(new Adapter() {
                    @Override
                    public View onCreateView(Context context, int position) {
                        return LayoutInflater.from(context).inflate((Integer) getTag(), null, false);
                    }

                    @Override
                    public void onBindView(int position, View itemView) {

                    }

                    @Override
                    public int getCount() {
                        return 5;
                    }
                });
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A tagged view seen for the first time is remembered and given its params but not
        // attached, except in the editor. When applyOnEmptyViews re-adds it, it is already in the
        // list, so it reaches super.addView. Any item view with the same tag would also be
        // captured here instead of displayed.
        if (!onEmptyViews.contains(child) && VIEW_TAG_ON_EMPTY.equals(child.getTag())) {
            onEmptyViews.add(child);
            child.setLayoutParams(params);
            if (isInEditMode()) {
                super.addView(child, index, params);
            }
        } else {
            super.addView(child, index, params);
        }
    }

    private Adapter adapter;

    public final EasyLinearLayout setAdapter(Adapter adapter) {
        // Removing all children before swapping adapters means no view from the previous adapter
        // is rebound as if it were the new adapter's item.
        removeAllViews();
        this.adapter = adapter;
        notifyDataSetChanged();
        return this;
    }

    public final Adapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifyDataSetChanged();
    }

    /**
     * Single-item refresh: it rebinds the existing child at that index and relayouts. It ignores
     * positions that have no child and never adds views.
     */
    public void notifyDataSetChanged(int position) {
        if (position < getChildCount()) {
            View itemView = getChildAt(position);
            adapter.onBindView(position, itemView);
            requestLayout();
        }
    }

    public void notifyDataSetChanged() {
        if (adapter == null) {
            removeAllViews();
            applyOnEmptyViews();

        } else if (adapter.getCount() == 0) {
            removeAllViews();
            applyOnEmptyViews();

        } else {
            // Placeholders must leave first, or they would occupy indexes that the loop below
            // treats as item positions.
            for (View childView : onEmptyViews) {
                if (childView.getParent() != null) {
                    removeView(childView);
                }
            }
            // For example, 2 children and a count of 4 reuse indexes 0 and 1 and create 2 and 3. 6
            // children and a count of 4 bind 0 to 3, and the trim below removes 2 from the end.
            for (int position = 0; position < adapter.getCount(); position++) {
                View itemView = null;
                if (position < getChildCount()) {
                    itemView = getChildAt(position);
                } else {
                    itemView = adapter.onCreateView(getContext(), position);
                    addView(itemView, position);
                }
                adapter.onBindView(position, itemView);
            }
            if (adapter.getCount() < getChildCount()) {
                int extraCount = getChildCount() - adapter.getCount();
                for (int position = 0; position < extraCount; position++) {
                    removeViewAt(getChildCount() - 1);
                }
            }
        }
        requestLayout();
    }

    private void applyOnEmptyViews() {
        if (adapter != null && adapter.getCount() > 0) {
            for (View childView : onEmptyViews) {
                if (childView.getParent() != null) {
                    removeView(childView);
                }
            }
        } else {
            // Only parentless placeholders are added back, which avoids adding a view that is
            // already attached.
            for (View childView : onEmptyViews) {
                if (childView.getParent() == null) {
                    addView(childView);
                }
            }
        }
    }

    public interface Adapter {
        View onCreateView(Context context, int position);

        void onBindView(int position, View itemView);

        int getCount();
    }
}
