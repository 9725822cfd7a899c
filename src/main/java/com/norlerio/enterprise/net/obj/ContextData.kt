/*
 * Groups a model's id, name and number with its info entries.
 */
package com.norlerio.enterprise.net.obj

open class ContextData {
    var model_id: String = ""
    var model_name: String = ""
    var model_number: String = ""
    var info: ArrayList<ContextDataInfo> = arrayListOf()
}
