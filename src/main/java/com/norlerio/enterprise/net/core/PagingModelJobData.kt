/*
 * Gson model of one job entry: its id and name.
 */
package com.norlerio.enterprise.net.core

import com.google.gson.annotations.SerializedName

class PagingModelJobData {
        @SerializedName("job_id")
        var job_id: String = ""

        @SerializedName("info_name")
        var info_name: String = ""
}
