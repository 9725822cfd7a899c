package com.norlerio.enterprise.net.obj

import java.util.ArrayList

/**
 * 首页导航、广告栏的数据，以及其他模块的模块数据
 */
open class Navigation {
    /**
     * String flags, inverted: "0" turns animation on, "1" turns it off.
     */
    var top_query_flag=""//查询标签是否显示动画。0显示动画，1不显示动画
    var top_menu_flag=""//标签栏是否显示动画 0显示动画，1不显示动画
    var banner_flag=""//广告栏标签是否显示动画0显示动画，1不显示动画
    var top_menu=ArrayList<NavigationTopMenu>()//导航列表数据
    var bannerinfo=ArrayList<BannerInfo>()//广告栏数据
}
