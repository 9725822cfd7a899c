/*
 * Holds one sign-up record with its people, ids, register date, sign state and label, trade number
 * and fee.
 */
package com.norlerio.enterprise.net.obj

/**
 * 我的认领活动每一项
 */
class MyDonateDetail {
    var context_data: List<Person.PersonMessage>? = null
    var member_id: String? = null

    var model_id = ""
    var project_id = ""
    var register_date = ""

    var is_sign = 1
    var is_sign_label = ""
    var out_trade_no = ""
    var total_fee = ""
}
