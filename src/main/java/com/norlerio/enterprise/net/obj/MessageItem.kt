/*
 * A Serializable record of one message's ids, type label and colour, title, introduction, creation
 * time and read flag, all strings defaulting to empty.
 */
package com.norlerio.enterprise.net.obj

import java.io.Serializable

class MessageItem : Serializable {
    var data_id: String = ""
    var data_type_name: String = ""
    var data_type_colour: String = ""
    var data_title: String = ""
    var data_introduction: String = ""
    var model_id: String = ""
    var project_id: String = ""
    var created_at: String = ""
    var readflag: String = ""
}
