package com.norlerio.enterprise.net.obj

/**
 * 信息列表数据项
 */
class OrderPayListItem{
    var data_id:String=""//数据id
    var data_type_name=""//服务类型名称
    var data_type_colour=""//服务类型标签颜色
    /**
     * Price and month are strings; parse them before any arithmetic.
     */
    var data_price=""//数据数值
    var data_month=""//数据月份
    var created_at=""//		日期	2019.12.23
    var data_pic=""//预约的地址图标路径
}
