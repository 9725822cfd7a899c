/*
 * A mutable holder of one integer and fourteen string fields, each starting at zero or an empty
 * string. The class is open, so other classes can extend it.
 */
package com.norlerio.enterprise.net.obj

open class PersonalData {
    var organization: Int = 0
    var member_id: String = ""
    var name: String = ""
    var logo: String = ""
    var job: String = ""
    var mobile: String = ""
    var company: String = ""
    var collection: String = ""
    var active: String = ""
    var question: String = ""
    var comment: String = ""
    var message: String = ""
    var check_flag: String = ""
    var service_flag: String = ""
    var service_id: String = ""
}
