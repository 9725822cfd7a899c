package com.norlerio.enterprise.net.obj

import com.norlerio.enterprise.framework.pay.OrderHelper

/**
 * 我的订单详情
 */
class OrderDetail {
    var member_id = ""//会员id
    var model_id = ""//模块id
    var project_id = ""//项目ID
    var total_fee = ""//商品总价格
    var product_total = ""//商品数量
    var out_trade_no = ""//订单编号
    /**
     * Defaults to an empty read-only list; replace it rather than adding items.
     */
    var context_data = listOf<OrderHelper.OrderItemInfo>()
}
