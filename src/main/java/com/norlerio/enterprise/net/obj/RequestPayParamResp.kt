/*
 * Holds payment response fields as mutable strings that default to empty, plus a string-to-string
 * map.
 */
package com.norlerio.enterprise.net.obj

import java.util.HashMap

/**
 * Description: 支付返回参数类
 */
class RequestPayParamResp {
    var model_id = ""

    var member_id = ""
    var out_trade_no = ""
    var total_fee = ""
    var type = ""
    var context: HashMap<String, String> = HashMap()
}
