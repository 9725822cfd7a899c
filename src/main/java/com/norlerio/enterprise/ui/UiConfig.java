/*
 * Maps home screen page slots to the Fragment classes that fill them; every slot declared here
 * uses the same PagerSnapListFragment class.
 */
package com.norlerio.enterprise.ui;

import androidx.fragment.app.Fragment;

import com.norlerio.enterprise.ui.fragment.normallist.PagerSnapListFragment;

/**
 * UI整体配置类。配置首页各页面使用的fragment。
 */
public interface UiConfig {
    Class<? extends Fragment> class_HOME_FRAGMENT_0   = PagerSnapListFragment.class;  //活动播报
    Class<? extends Fragment> class_HOME_FRAGMENT_1  = PagerSnapListFragment.class;   // 入场券
    Class<? extends Fragment> class_HOME_FRAGMENT_3 = PagerSnapListFragment.class;   // 我的
}
