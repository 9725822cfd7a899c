package com.norlerio.android.framework.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout params for list item views, e.g. new LayoutParams(MATCH_PARENT, WRAP_CONTENT).
 */
public class LayoutParams extends RecyclerView.LayoutParams {

    public LayoutParams(int width, int height) {
        super(width, height);
    }
}
