package com.norlerio.enterprise.ui.view.ViewPagerAdapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pager adapter over a list of Pager pages; the tab titles come from getPagerTitle.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<Pager> pagers = new ArrayList<>();
    private final Set<Pager> created = new HashSet<>();
    private Pager selected;

    /**
     * Sets a new adapter on the pager and lets the tab layout follow it, so each
     * notifyDataSetChanged rebuilds the tabs.
     */
    public static ViewPagerAdapter bindViewPagerWithTabLayout(ViewPager viewPager, TabLayout tabLayout) {
        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        return adapter;
    }

    /**
     * The page shows after the next notifyDataSetChanged.
     */
    public void addPager(Pager pager) {
        pagers.add(pager);
    }

    /**
     * Releases every page; the pager drops their views on the next notifyDataSetChanged.
     */
    public void removeAllPager() {
        for (Pager pager : pagers) {
            pager.onRecyclerGC();
            pager.onDestroy();
        }
        pagers.clear();
        created.clear();
        selected = null;
    }

    @Override
    public int getCount() {
        return pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pagers.get(position).getPagerTitle();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Pager pager = pagers.get(position);
        if (created.add(pager)) {
            pager.onCreate(container.getContext());
        }
        View view = pager.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        pager.onInstantiate();
        return pager;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((Pager) object).getView());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Pager) object).getView() == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = pagers.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    /**
     * The pager reports its current page here, also the first one after data arrives, so
     * each page is told when it becomes the selected one.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        if (object != selected) {
            selected = (Pager) object;
            selected.onSelected();
        }
    }
}
