// Stand-in for SmartRefreshLayout 1.x: the classic footer, a line of text that follows the load-more state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Text only. The library's classic footer also shows an arrow and a progress icon.
 */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setTextColor(0xFF666666);
        onStateChanged(RefreshState.None, false);
    }

    public ClassicsFooter setAccentColor(int color) {
        setTextColor(color);
        return this;
    }

    public void onStateChanged(RefreshState state, boolean noMoreData) {
        if (noMoreData) {
            setText("没有更多数据了");
            return;
        }
        switch (state) {
            case ReleaseToLoad: setText("释放立即加载"); break;
            case Loading: setText("正在加载..."); break;
            default: setText("上拉加载更多"); break;
        }
    }
}
