package com.norlerio.enterprise.net.obj

class OrderPushDetail {
    var member_id="" //会员id
    var model_id=""//模块id
    var project_id=""//项目ID
    var order_type="" //订单类型编号
    var order_pic=""//订单图标路径
    var company=""// 企业抬头
    var order_id=""//订单名称
    var context =""//订单描述
    /**
     * Total is a String; parse it before summing or comparing amounts.
     */
    var order_total=""//合计总数
}
