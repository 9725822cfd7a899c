package androidx.viewpager2.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reaches the RecyclerView inside a ViewPager2, which is package-private there.
 */
public class ViewPager2Compat {

    /**
     * The view holder shown at the adapter position, or null when it is not laid out.
     */
    public static RecyclerView.ViewHolder getViewHolder(ViewPager2 viewPager2, int position) {
        return viewPager2.mRecyclerView.findViewHolderForAdapterPosition(position);
    }
}
