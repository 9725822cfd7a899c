/*
 * Plain mutable holder of five string fields, each defaulting to an empty string.
 */
package com.norlerio.enterprise.net.obj

class SweepCodeData {
    var member_id: String = ""
    var model_id: String = ""
    var project_id: String = ""
    var title: String = ""
    var context: String = ""
}
