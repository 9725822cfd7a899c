/*
 * Carries a member id, model and project ids and a list of service entries, each giving status,
 * type name and colour, company, message, date, contact details and an appraisal flag.
 */
package com.norlerio.enterprise.net.obj

class MyCompanyNeedsProviderListResp {
    var member_id: String = ""
    var model_id: String = ""
    var project_id: String = ""
    var service_data: ArrayList<Data> = arrayListOf()

    class Data {
        // This is the only numeric field in each entry; every other field is a string.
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
