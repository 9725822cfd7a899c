package com.norlerio.enterprise.net.obj

/**
 * 我预约的详情
 */
class MyReservationDetail {
    var member_id:String? = null//会员id
    var model_id = ""//模块id
    var project_id=""//项目ID
    var register_date=""//预约日期2019.12.22
    /**
     * Defaults to 1, meaning no sign-in; the flag is inverted, 0 means sign-in exists.
     */
    var is_sign=1//是否有签到 1无签到，0有签到
    var is_sign_label=""//签到 按钮是否灰化 0false 1true
    var out_trade_no=""//订单编号
    var total_fee=""//总价格￥200.00
    var context_data:List<Person.PersonMessage>? = null
}
