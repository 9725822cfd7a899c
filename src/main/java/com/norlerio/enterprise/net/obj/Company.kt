/*
 * Two company string fields, each defaulting to an empty string.
 */
package com.norlerio.enterprise.net.obj

class Company {
    var data_style_pic: String = ""
    var data_company: String = ""

}
