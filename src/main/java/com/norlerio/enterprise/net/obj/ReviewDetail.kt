/*
 * Holds one review record's fields as mutable strings, each starting as an empty string rather
 * than null.
 */
package com.norlerio.enterprise.net.obj

/**
 * Description: 评审相关返回数据obj类
 */
class ReviewDetail {
    var model_id = ""
    var member_id = ""
    var project_id = ""
    var data_id = ""
    var data_type_name = ""
    var data_type_colour = ""
    var data_title = ""
    var data_introduction = ""
    var created_at = ""
    var checkflag = ""
    var link_url = ""
}
