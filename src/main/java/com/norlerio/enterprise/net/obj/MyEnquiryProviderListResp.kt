/*
 * Carries a member id, model and project ids and a list of service entries, each giving status,
 * type name and colour, company, message, date, contact details and an appraisal flag.
 */
package com.norlerio.enterprise.net.obj

class MyEnquiryProviderListResp {
    var member_id = ""
    var model_id = ""
    var project_id = ""//项目ID
    var service_data: ArrayList<Data> = arrayListOf()

    class Data {
        var service_status = 0
        var service_id: String = ""
        var data_type_name: String = ""
        var data_type_colour: String = ""
        var company_name: String = ""
        var data_message: String = ""
        var created_at: String = ""
        var connect_persion: String = ""
        var connect_tel: String = ""
        var connect_email: String = ""
        var appraise_flag: String = ""
    }
}
