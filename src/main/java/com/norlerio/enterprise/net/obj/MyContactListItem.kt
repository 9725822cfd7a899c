/*
 * Holds one contact's id, picture, name, company, job and mobile number, all strings that start
 * empty.
 */
package com.norlerio.enterprise.net.obj

/**
 *查看别人名片联系人列表对象
 */
class MyContactListItem {

    var data_id: String = ""
    var data_style_pic: String = ""
    var data_name: String = ""
    var data_company: String = ""
    var data_job: String = ""
    var data_company_job: String = ""//公司职位
    var data_mobile: String = ""
}
