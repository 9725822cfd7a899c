/*
 * Gson model of one page of a paged response: the page counters, top and job entry lists, and the
 * page's items of type T read from context_data.
 */
package com.norlerio.enterprise.net.core

import com.google.gson.annotations.SerializedName

class PagingModel<T> {
        @SerializedName("current_page")
        var currentPage: Int = 0
        @SerializedName("page_percen")
        var pageSize: Int = 0
        @SerializedName("sumcount")
        var totalCount: Int = 0
        @SerializedName("pages")
        var totalPage: Int = 0
        var model_id: String = ""
        @SerializedName("top_data")
        var topData: ArrayList<PagingModelTopData> = ArrayList()
        @SerializedName("job_data")
        var jobData: ArrayList<PagingModelJobData> = ArrayList()
        @SerializedName("info_type")
        var infoType: String = ""
        @SerializedName("context_data")
        var info: ArrayList<T> = ArrayList()
        var button_name : String = ""
        var button_icon: String = ""

    /**
     * True once currentPage reaches totalPage; with both left at 0 it is already true.
     */
    val isNoMoreData: Boolean
        get(){
            return currentPage >= totalPage
        }
}
