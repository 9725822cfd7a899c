/*
 * Holds a show record with one nested context object, one notice object and a list of company
 * contacts. The outer class and all three nested classes implement Serializable, so the whole
 * object graph can be serialized together.
 */
package com.norlerio.enterprise.net.obj

import java.io.Serializable
import java.util.ArrayList

class ShowDetail: Serializable{
    var model_id = ""
    var member_id = ""
    var project_id = ""
    var data_introduction = ""
    var type = ""
    var title = ""
    var ceated_at = ""
    var expload_number = ""
    var favorites_flag = ""
    var check_flag = ""
    /**
     * Starts as an empty instance, so its title and context read as empty strings by default.
     */
    var context_data = ContextData()
    var context_notice = ContextNotice()
    var context_company: ArrayList<ContextCompany> = ArrayList()

    class ContextData: Serializable{
        var title = ""
        var context = ""
    }

    class ContextNotice: Serializable {
        var title = ""
        var context = ""
    }

    class ContextCompany: Serializable {
        var company_name = ""
        var connect_name = ""
        var mobile = ""
        var company_id = ""
    }
}
