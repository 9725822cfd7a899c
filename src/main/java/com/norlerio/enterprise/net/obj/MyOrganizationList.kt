/*
 * Lists organizations, each with an id, a name and a picture.
 */
package com.norlerio.enterprise.net.obj

import com.google.gson.annotations.SerializedName

class MyOrganizationList {
    var data: List<Item> = emptyList()

    class Item {
        var company_id: String = ""
        var company: String = ""

        // Gson reads this from either the company_pic or the company_id_pic key.
        @SerializedName(value = "company_pic", alternate = arrayOf("company_id_pic"))
        var company_pic: String = ""
    }
}
