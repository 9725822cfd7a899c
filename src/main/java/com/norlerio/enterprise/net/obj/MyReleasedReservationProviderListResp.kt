package com.norlerio.enterprise.net.obj

import java.util.ArrayList

/**
 * 预约需求,提供者 我发布的
 */
class MyReleasedReservationProviderListResp {
    var member_id: String = ""//会员id
    var model_id: String = ""//模块id
    var project_id: String = ""//项目ID
    /**
     * Starts empty, so a missing list reads as no rows.
     */
    var service_data = ArrayList<Data>()
    class Data {
        // Plain Int code, not an enum; callers compare against the numeric values listed here.
        var service_status = 0//状态0待处理 1已确认 2预约执行中 3预约完成 4预约完成 5预约取消
        var service_id: String = ""//预约id
        var data_type_name: String = ""//预约数据 服务类型名称
        var data_type_colour: String = ""//预约数据 服务类型标签颜色
        var company_name: String = ""//预约数据 发布公司名称
        var data_message: String = ""//服务类型留言
        var created_at: String = ""//时间2019.12.22
        var connect_persion: String = ""//预约数据 联系人姓名
        var connect_tel: String = ""//预约数据 服务类型联系电话
        var connect_email: String = ""//预约数据服务类型邮箱
        // Kept as a String, so compare with "0", not the number 0.
        var appraise_flag: String = ""//预约数据服务类型是否评论 0显示评价 1显示 查询评价
    }
}
