/*
 * Adds a hide switch to vlayout adapters: subclasses report their real size in getCount, and
 * getItemCount returns zero instead while setIgnore(true) is in effect.
 */
package com.norlerio.enterprise.framework.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

public abstract class NorlerioVisibilityAdapter<VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {
    private boolean isIgnore = false;

    public final void setIgnore(boolean ignore) {
        isIgnore = ignore;
    }

    @Deprecated
    @Override
    public final int getItemCount() {
        return isIgnore ? 0 : getCount();
    }

    public abstract int getCount();
}
