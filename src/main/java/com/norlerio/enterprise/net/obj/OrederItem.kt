package com.norlerio.enterprise.net.obj

/**
 * 订单项
 */
class OrederItem {
    var id = ""//商品id
    var name = ""// 商品名称
    /**
     * Price, count and total are all strings; parse them before computing anything.
     */
    var price: String = "" //多少钱
    var num: String = "" //购买数量
    var total: String = "" // 订单总价
}
