/*
 * Base for home-page sections. Each section is a linear block whose layout view gets a card
 * background holding a title and a "more" button, with 16dp side padding. Subclasses bind the
 * rows. setSpaceOnConstraintLayout gives the first and last rows 55dp of extra space so they sit
 * inside that card. The title and the more-listener are plain fields, read when the layout view is
 * bound or clicked, so they can be set after the helper exists.
 */
package com.norlerio.enterprise.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norlerio.android.framework.recyclerview.BaseLayoutView;
import com.norlerio.android.framework.utils.DensityUtil;
import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.framework.core.recyclerview.BaseAdapterX;

import java.util.List;

/**
 * 首页列表适配器基类。
 *
 */
public abstract class BaseHomeListAdapter<T> extends BaseAdapterX<T> {
    protected final Context context;
    /**
     * Both paddings are 55dp, converted to pixels once for this context.
     */
    private final int layoutPaddingTop;
    private final int layoutPaddingBottom;
    private String title;
    private View.OnClickListener onClickMoreListListener;

    BaseHomeListAdapter(Context context) {
        this.context = context;
        layoutPaddingTop = DensityUtil.dip2px(context, 55);
        layoutPaddingBottom = DensityUtil.dip2px(context, 55);
    }

    public int getLayoutPaddingBottom() {
        return layoutPaddingBottom;
    }

    public int getLayoutPaddingTop() {
        return layoutPaddingTop;
    }

    /**
     * 设置标题。
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置标题。
     */
    public void setTitle(@StringRes int titleId) {
        // Resolves the string resource immediately through the stored context.
        title = context.getString(titleId);
    }

    /**
     * 设置点击"更多"时的事件监听器。
     */
    public void setOnClickMoreListListener(View.OnClickListener onClickMoreListListener) {
        this.onClickMoreListListener = onClickMoreListListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper() {

            @Override
            public void bindLayoutView(View view) {
                // Only BaseLayoutView backgrounds are decorated; any other view goes straight to
                // the default binding.
                if (view instanceof BaseLayoutView) {
                    BaseLayoutView itemView = ((BaseLayoutView) view);
                    // A missing card view marks a background that has not been inflated yet. This
                    // runs on every bind, but the card layout and its click listener are added
                    // only once per view. The title, however, is rewritten each time, so a later
                    // setTitle shows on the next bind.
                    if (itemView.findViewById(R.id.v_cardView) == null) {
                        itemView.inflate(R.layout.item_home_question_bg);
                        itemView.findViewById(R.id.btn_more).setOnClickListener(new NoDoubleClickListener(v -> {
                            // The listener is read at click time, so one set after inflation still
                            // works. While it is null, a tap does nothing.
                            if (onClickMoreListListener != null) {
                                onClickMoreListListener.onClick(v);
                            }
                        }));
                    }
                    ((AppCompatTextView) itemView.findViewById(R.id.tv_title)).setText(title);
                }
                super.bindLayoutView(view);
            }
        };
        BaseLayoutView.onLayoutHelperCreate(layoutHelper, null, null);
        layoutHelper.setMargin(0, 0, 0, 0);
        layoutHelper.setPaddingLeft(DensityUtil.dip2px(context, 16));
        // The right padding copies the left, so both sides are 16dp.
        layoutHelper.setPaddingRight(layoutHelper.getPaddingLeft());
        return layoutHelper;
    }

    /**
     * 设置{@link ConstraintLayout}项目的外边距。
     */
    protected void setSpaceOnConstraintLayout(int position, ConstraintLayout v, int topReference, int bottomReference) {
        ConstraintSet set = new ConstraintSet();
        set.clone(v);
        // Middle rows are reset to 0 because a recycled view may still carry a first or last row's
        // margin. With 3 items, position 0 gets the top margin on topReference, position 2 gets
        // the margin on bottomReference, and position 1 gets none. A single item gets both.
        if (position == 0) {
            set.setMargin(topReference, ConstraintSet.TOP, layoutPaddingTop);
        } else {
            set.setMargin(topReference, ConstraintSet.TOP, 0);
        }
        if (position == getItemCount() - 1) {
            set.setMargin(bottomReference, ConstraintSet.TOP, layoutPaddingBottom);
        } else {
            set.setMargin(bottomReference, ConstraintSet.TOP, 0);
        }
        set.applyTo(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Any exception from binding is caught and printed, so one failing row does not crash the
        // list, though that row may stay partly bound.
        try {
            super.onBindViewHolder(holder, position, payloads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
