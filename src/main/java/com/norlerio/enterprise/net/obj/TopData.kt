/*
 * Mutable holder of eight string fields for one item; every field starts empty, so unset values
 * read as empty strings rather than null.
 */
package com.norlerio.enterprise.net.obj

class TopData {
    var data_id: String = ""
    var model_id: String = ""
    var data_type_name: String = ""
    var data_type_colour: String = "" // #14C65B
    var data_title: String = ""
    var data_introduction: String = ""
    var data_source: String = ""
    var data_time: String = ""
}
