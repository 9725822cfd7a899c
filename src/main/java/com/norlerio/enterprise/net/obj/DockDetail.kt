/*
 * Holds a service docking detail: project, entry, text, status, service time and contact person.
 */
package com.norlerio.enterprise.net.obj

/**
 * 服务模块对接详情的返回信息
 */
class DockDetail{
    var model_id: String = ""
    var data_id: String = ""
    var project_id: String = ""
    var data_title: String = ""
    var data_introduction: String = ""
    var data_time: String = ""
    var data_context: String = ""
    /**
     * Starts at -1 until a status is assigned.
     */
    var data_status: Int = -1
    var data_service_time: String = ""
    var connect_name: String = ""
    var connect_mobile: String = ""
}
