/*
 * Holds one published entry with its title, introduction, type name and colour, status, time,
 * pictures, extra data and check message; every field is nullable and starts null.
 */
package com.norlerio.enterprise.net.obj

/**
 * 发布活动列表对象
 */
class MyReleasedReservationListItem {
    var check_message: String? = null
    var data_extern: ContextDataInfoExtra? = null
    var data_id: String? = null
    var data_introduction: String? = null
    var data_service_status: String? = null
    var data_source: String? = null
    var data_style: String? = null
    var data_style_pic: List<DataStylePic>? = null
    var data_sum_service: String? = null
    var data_time: String? = null
    var data_title: String? = null
    var data_type_colour: String? = null
    var data_type_name: String? = null
    var id: String? = null
}
