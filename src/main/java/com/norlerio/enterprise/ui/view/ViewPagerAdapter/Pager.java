package com.norlerio.enterprise.ui.view.ViewPagerAdapter;

import android.content.Context;
import android.view.View;

/**
 * One page of a ViewPagerAdapter. The adapter calls onCreate once before the page is first
 * shown, onInstantiate each time it is put into the pager, onSelected when it becomes the
 * current page, and onRecyclerGC then onDestroy when it is removed.
 */
public interface Pager {
    String getPagerTitle();

    String getPagerId();

    /**
     * The page's view; valid after onCreate.
     */
    View getView();

    void onCreate(Context context);

    void onSelected();

    void onInstantiate();

    void onRecyclerGC();

    void onDestroy();
}
