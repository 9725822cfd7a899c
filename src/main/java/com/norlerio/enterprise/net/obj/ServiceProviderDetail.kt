/*
 * Holds service provider detail data: plain string fields, a float star count, and lists of nested
 * record types for context, reward, result, eco, custom, evaluation and check entries. Every list
 * starts as an empty ArrayList and every string starts empty, so an instance that receives no data
 * still has empty lists and strings.
 */
package com.norlerio.enterprise.net.obj

import java.util.ArrayList

/**
 * Description: 服务商（企业，榜单）详情相关返回数据obj类
 */
class ServiceProviderDetail {
    /**
     * Stored as a float, while the other counts, such as order_number, are strings.
     */
    var star_number = 0.0f
    var model_id = ""
    var member_id = ""
    var statusm_id = ""
    var state = ""
    var city = ""
    var company = ""
    var address = ""
    var order_number = ""
    var good_number = ""
    var bad_number = ""
    var context_data: ArrayList<ContextData> = ArrayList()
    var reward_data: ArrayList<RewardData> = ArrayList()
    var result_data: ArrayList<ResultData> = ArrayList()
    var eco_data: ArrayList<EcoData> = ArrayList()
    var custom_data: ArrayList<CustomData> = ArrayList()
    /**
     * A string count kept apart from context_evaluate, so it need not match that list's size.
     */
    var context_evaluate_num = ""
    var context_evaluate: ArrayList<ContextEvaluate> = ArrayList()
    var check_data: ArrayList<CheckData> = ArrayList()
    var connet_email = ""
    var connet_tel = ""
    var connet_people = ""

    class ContextData {
        var name = ""
        var value = ""
        var field = ""
        var type = ""
    }

    /**
     * Declared open, unlike the other nested classes, so it can be subclassed.
     */
    open class RewardData {
        var name = ""
        var pic = ""
    }

    class ResultData {
        var title = ""
        var context = ""
    }

    class EcoData {
        var title = ""
        var context = ""
    }

    class CustomData {
        var title = ""
        var context = ""
    }

    class ContextEvaluate {
        var star_number = 0.0f
        var moment_id = ""
        var member_id = ""
        var member_name = ""
        var member_logo = ""
        var context = ""
        var created_at = ""
        var up_number = ""
        var is_praise = ""
    }

    class CheckData {
        var name = ""
    }
}
