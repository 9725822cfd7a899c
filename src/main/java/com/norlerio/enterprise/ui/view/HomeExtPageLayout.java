/*
 * A two-page swipeable container built from its first two inflated children, with page 1 acting as
 * the extension page. Swiping is on only after setUseExtPage(true) passes the flag to
 * setScrollable. When a page is selected and extData is set, extPageCreator makes a fragment for
 * the hosting activity. That fragment then replaces whatever sits in the container whose id is
 * extPageView's, so setExtData and setExtPageCreator must be called before pages change.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.android.framework.view.NorlerioViewPager;
import com.norlerio.enterprise.framework.core.BaseFragment;
import com.norlerio.enterprise.utils.ContextUtil;

/**
 * 首页的扩展页面布局
 */
@Deprecated
public class HomeExtPageLayout extends NorlerioViewPager {
    private View mainView;
    private View extPageView;
    private boolean isUseExtPage = false;

    /**
     * Page 1 holds the child inflated first (index 0), so being open means that child is shown.
     */
    public boolean isOpen() {
        return getCurrentItem() == 1;
    }

    public void close() {
        setCurrentItem(0, true);
    }

    public void open() {
        setCurrentItem(1, true);
    }

    /**
     * Only enables or disables swiping; open() and close() still change pages either way.
     */
    public void setUseExtPage(boolean value) {
        this.isUseExtPage = value;
        setScrollable(isUseExtPage);
    }

    public HomeExtPageLayout(@NonNull Context context) {
        super(context);
    }

    public HomeExtPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children, no adapter or listener is installed and the pager stays
        // empty.
        if (getChildCount() >= 2) {
            // Page 0 maps to the second inflated child and page 1 to the first.
            mainView = getChildAt(1);
            extPageView = getChildAt(0);
            setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    View view;
                    if (position == 0) {
                        view = mainView;
                    } else {
                        view = extPageView;
                    }
                    // The views are already children of this pager after inflation, and adding a
                    // view that already has a parent throws. The index check prevents that.
                    if (container.indexOfChild(view) < 0) {
                        container.addView(view);
                    }
                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    View view;
                    if (position == 0) {
                        view = mainView;
                    } else {
                        view = extPageView;
                    }
                    // Removing the view on destroy lets instantiateItem add it back when the page
                    // returns.
                    container.removeView(view);
                }
            });

            addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                private Object lastExtData = null;

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Fires for either page. Without extData set, nothing is created.
                    if (extData == null) {
                        return;
                    }
                    lastExtData = extData;
                    AppCompatActivity activity = ContextUtil.convert2AppCompatActivity(getContext());
                    if (activity != null) {
                        // Each selection creates a new fragment. Replacing by extPageView's id
                        // requires that child to have an id and be able to hold fragments. commit
                        // is asynchronous, so the swap happens after this method returns.
                        currentFragment = extPageCreator.onCreate(activity, extData);
                        activity.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                                .replace(extPageView.getId(), currentFragment)
                                .commit();
                    }
                }
            });
        }
    }

    private Fragment currentFragment;
    private ExtPageCreator extPageCreator;

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    private Object extData = null;

    public void setExtData(Object extData) {
        this.extData = extData;
    }

    public void setExtPageCreator(ExtPageCreator extPageCreator) {
        this.extPageCreator = extPageCreator;
    }

    public interface ExtPageCreator<T> {
        BaseFragment onCreate(Context context, T extData);
    }
}
