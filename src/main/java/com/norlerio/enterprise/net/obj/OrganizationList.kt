/*
 * Gson fills this holder with a list of company entries, and company_pic also reads the alternate
 * key company_id_pic.
 */
package com.norlerio.enterprise.net.obj

import com.google.gson.annotations.SerializedName

class OrganizationList {
    var data: List<Item> = emptyList()

    class Item {
        var company_id: String = ""
        var company: String = ""
        @SerializedName(value = "company_pic", alternate = ["company_id_pic"])
        var company_pic: String = ""
    }
}
