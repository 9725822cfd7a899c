// Stand-in for SmartRefreshLayout 1.x: called when a pull-up (or the bottom, with auto load more) asks for more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(SmartRefreshLayout refreshLayout);
}
