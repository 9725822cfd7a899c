/*
 * Holds the detail record of one achievement as mutable fields that start as empty strings, empty
 * lists and an empty nested object, with plain nested holder classes for pictures, main context,
 * text sections and files. It implements Parcelable: writeToParcel writes fields in a fixed order,
 * and the parcel constructor, reached through CREATOR, reads them back in that same order, so any
 * field added on one side must be added at the same position on the other.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

class AchievementDetail() : Parcelable {
    var model_id = ""
    var member_id = ""
    var project_id = ""
    var top_pic_data:ArrayList<TopPicData> = ArrayList()
    class TopPicData{
        var pic_url = ""
    }

    var type = ""
    var title = ""
    var ask_number = ""
    var interest_number = ""
    var expload_number = ""
    var athor = ""
    var ceated_at = ""
    var connect_member = ""
    var connect_tel = ""
    var connect_email = ""
    var interest_flag = ""
    var favorites_flag = ""
    var context_evaluate_num = ""
    var evaluate_flag = ""
    var data_label = arrayOf<String>()
    var context_normal = ContextNormal()
        class ContextNormal(){
        var data_id = ""
        var data_normal = ""
        var data_property = ""
        var data_work = ""
        var data_price = ""
        var data_result = ""
        var data_patent = ""
        var data_patent_type = ""
        var data_field = ""
        var data_industry = ""
        var data_unit = ""
        var data_research = ""
    }

    var context_data= ArrayList<ContextData>()
        class ContextData(){
        var title = ""
        var context = ""
    }

    var context_files = ArrayList<ContextFile>()
        class ContextFile{
        var file = ""
        var file_size = ""
        var file_name = ""
    }

    var context_evaluate = ArrayList<CommentListItem>()
    var check_flag = ""

    // Only the string fields and data_label travel through the parcel; the nested lists and objects keep their defaults.
    constructor(parcel: Parcel) : this() {
        // Parcel reads are positional, so this sequence must match writeToParcel one for one; each
        // !! turns a null string from the parcel into a NullPointerException instead of keeping
        // the empty default.
        model_id = parcel.readString()!!
        member_id = parcel.readString()!!
        project_id = parcel.readString()!!
        type = parcel.readString()!!
        title = parcel.readString()!!
        ask_number = parcel.readString()!!
        interest_number = parcel.readString()!!
        expload_number = parcel.readString()!!
        athor = parcel.readString()!!
        ceated_at = parcel.readString()!!
        connect_member = parcel.readString()!!
        connect_tel = parcel.readString()!!
        connect_email = parcel.readString()!!
        interest_flag = parcel.readString()!!
        favorites_flag = parcel.readString()!!
        context_evaluate_num = parcel.readString()!!
        evaluate_flag = parcel.readString()!!
        // createStringArray reads the length-prefixed array that writeStringArray produces, so an
        // empty data_label comes back as an empty array rather than null.
        data_label = parcel.createStringArray()!!
        check_flag = parcel.readString()!!
    }

    /**
     * Writes 17 strings, then data_label, then check_flag; flags is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model_id)
        parcel.writeString(member_id)
        parcel.writeString(project_id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(ask_number)
        parcel.writeString(interest_number)
        parcel.writeString(expload_number)
        parcel.writeString(athor)
        parcel.writeString(ceated_at)
        parcel.writeString(connect_member)
        parcel.writeString(connect_tel)
        parcel.writeString(connect_email)
        parcel.writeString(interest_flag)
        parcel.writeString(favorites_flag)
        parcel.writeString(context_evaluate_num)
        parcel.writeString(evaluate_flag)
        parcel.writeStringArray(data_label)
        parcel.writeString(check_flag)
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, and naming the
     * companion CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<AchievementDetail> {
        override fun createFromParcel(parcel: Parcel): AchievementDetail {
            return AchievementDetail(parcel)
        }

        /**
         * Returns an array of nulls that the caller fills with instances.
         */
        override fun newArray(size: Int): Array<AchievementDetail?> {
            return arrayOfNulls(size)
        }
    }
}
