/*
 * Holds a created order's model, member, trade number and total fee.
 */
package com.norlerio.enterprise.net.obj

class CreateOrderResp {
    var model_id: String = ""
    var member_id: String = ""
    var out_trade_no: String = ""
    var total_fee : String = ""
}
