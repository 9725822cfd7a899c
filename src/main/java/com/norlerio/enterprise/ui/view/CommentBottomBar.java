/*
 * A bottom bar with a comment button, a comment-list button with a count badge, and a confirm
 * button whose text can come from the view's tag. Each button forwards its click to a listener the
 * caller sets, and a click does nothing while that listener is null. setCommentVisibility shows or
 * hides all the comment-related views together. It also widens the confirm button to full width
 * when they are hidden.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.framework.core.NoDoubleClickListener;
import com.norlerio.enterprise.utils.StringUtils;

public class CommentBottomBar extends ConstraintLayout {

    public CommentBottomBar(Context context) {
        super(context);
        init();
        // Runs after init because it writes to btn_ensure, which init assigns. A tag given in XML
        // is already set by the super constructor.
        initTAG();
    }

    public CommentBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initTAG();
    }

    public CommentBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initTAG();
    }

    // 从tag中 读取 确认键文字
    private void initTAG() {
        if (getTag() != null) {
            // Appending "" turns any tag object into its string form.
            setEnsureText(getTag() + "");
        }
    }

    private AppCompatTextView tv_commentListCount, btn_ensure;

    private View.OnClickListener onCommentListener;
    private View.OnClickListener onCommentListListener;
    private View.OnClickListener onEnsureListener;

    private final void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_bottom_bar, this, true);
        btn_ensure = findViewById(R.id.btn_ensure);
        // The listener fields are read at click time, so the setters can be called any time after
        // construction.
        findViewById(R.id.btn_comment).setOnClickListener(new NoDoubleClickListener((v) -> {
            if (onCommentListener != null) {
                onCommentListener.onClick(v);
            }
        }));
        findViewById(R.id.btn_commentList).setOnClickListener(new NoDoubleClickListener((v) -> {
            if (onCommentListListener != null) {
                onCommentListListener.onClick(v);
            }
        }));
        btn_ensure.setOnClickListener(new NoDoubleClickListener((v) -> {
            if (onEnsureListener != null) {
                onEnsureListener.onClick(v);
            }
        }));
        tv_commentListCount = findViewById(R.id.tv_commentListCount);
    }

    /**
     * 评论功能
     */
    public void setOnCommentListener(View.OnClickListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    /**
     * 评论列表功能
     */
    public void setOnCommentListListener(View.OnClickListener onCommentListListener) {
        this.onCommentListListener = onCommentListListener;
    }

    /**
     * 确认键
     */
    public void setOnEnsureListener(View.OnClickListener onEnsureListener) {
        this.onEnsureListener = onEnsureListener;
    }

    /**
     * Both clickable and enabled are changed together, so a disabled button neither receives
     * clicks nor shows as enabled.
     */
    public void setEnsureClickable(boolean isCliclable) {
        if (isCliclable == false) {
            btn_ensure.setClickable(false);
            btn_ensure.setEnabled(false);
        } else {
            btn_ensure.setClickable(true);
            btn_ensure.setEnabled(true);
        }
    }

    public void setEnsureText(String text) {
        btn_ensure.setText(text);
    }

    public void setMessageCount(String msgCount) {
        // 当评论数为空时，隐藏
        if (StringUtils.isEmpty(msgCount)) {
            tv_commentListCount.setText("0");
            tv_commentListCount.setVisibility(View.INVISIBLE);
        } else {
            tv_commentListCount.setText("" + msgCount);
            tv_commentListCount.setVisibility(View.VISIBLE);
        }
    }

    private ConstraintSet csFull = null;
    /**
     * These views are all shown or hidden together by setCommentVisibility.
     */
    private int[] commentIds = new int[]{
            R.id.btn_comment,
            R.id.img_comment,
            R.id.tv_comment_hint,
            R.id.btn_commentList,
            R.id.img_commentList,
            R.id.tv_commentList,
            R.id.tv_commentListCount,
    };

    public void setCommentVisibility(boolean isCommentVisibility) {
        final int visibility = isCommentVisibility ? View.VISIBLE : View.GONE;
        for (int id : commentIds) {
            findViewById(id).setVisibility(visibility);
        }
        if (isCommentVisibility) {
            // The width is changed on the existing layout params. For example, hiding the comment
            // views gives MATCH_PARENT, so the confirm button fills the bar.
            btn_ensure.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            btn_ensure.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }
}
