package com.norlerio.enterprise.net.obj

open class NavigationTopMenu {
    var model_id=""//模块id
    var menu_name=""//栏目名称
    var menu_pic=""//栏目图标地址
    var menu_url=""//栏目图对应路由
    /**
     * String flag: "0" shows the member label, "1" hides it.
     */
    var member_flag=""//会员级别标签 0显示标签，1不显示标签
}
