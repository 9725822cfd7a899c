/*
 * Holds room data, including push and play URLs with their keys, as empty-default strings.
 */
package com.norlerio.enterprise.net.obj

class RoomDetail {
    var model_id = ""
    var member_id = ""
    var project_id = ""
    var evaluate_flag = ""
    var room_no = ""
    var push_url = ""
    var push_api_key = ""
    var play_url = ""
    var play_api_key = ""
}
