/*
 * Gson model of a top entry; each field also accepts either of two alternate JSON keys.
 */
package com.norlerio.enterprise.net.core

import com.google.gson.annotations.SerializedName

class PagingModelTopData {
    @SerializedName(value = "type_id", alternate = ["model_id", "project_id"])
    var type_id: String = ""

    @SerializedName(value = "info_type", alternate = ["model_name", "info_name"])
    var info_type: String = ""
}
