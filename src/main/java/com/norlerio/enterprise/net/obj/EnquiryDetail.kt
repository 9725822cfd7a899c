/*
 * Holds one enquiry record as mutable string fields plus label, content and comment lists, and
 * makes it Parcelable so it can be passed between Android components. The secondary constructor
 * rebuilds an instance by reading values in exactly the order writeToParcel writes them, and each
 * CREATOR companion hands Parcel data to that constructor. The nested ContextData pairs a title
 * with its text and follows the same write-then-read pattern.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * The no-argument constructor leaves every field at an empty string or empty collection, so a
 * fresh instance never holds null.
 */
class EnquiryDetail() :Parcelable{
    var model_id: String = ""
    var member_id: String = ""
    var project_id: String = ""
    var public_notice_member_id: String= ""
    var statusm_id: String = ""
    var type: String = ""
    var national: String = ""
    var national_flag: String = ""
    var company: String = ""
    var address: String = ""
    var title: String = ""
    var data_introduction: String = ""
    var product: String = ""
    var ask_number: String = ""
    var interest_number: String = ""
    var expload_number: String = ""
    var athor: String = ""
    var ceated_at: String = ""
    var stop_date: String = ""
    var connect_member: String = ""
    var connect_tel: String = ""
    var connect_email: String = ""
    var interest_flag: String = ""
    var favorites_flag: String = ""
    /**
     * check_flag is neither written to nor read from a parcel, so a copy rebuilt from a parcel has
     * it back at the empty default.
     */
    var check_flag: String = ""
    var context_evaluate_num: String = ""
    var data_label: Array<String> = arrayOf()
    /**
     * context_data and context_evaluate are not parceled either, so after a round trip both come
     * back as empty lists.
     */
    var context_data: ArrayList<ContextData> = arrayListOf()
    var context_evaluate: ArrayList<CommentListItem> = arrayListOf()

    /**
     * Reads positionally: the Nth readString matches the Nth writeString in writeToParcel, so
     * adding, removing or reordering a field on one side shifts every later value. The !! throws
     * NullPointerException if a null string sits at that position.
     */
    constructor(parcel: Parcel) : this() {
        model_id = parcel.readString()!!
        member_id = parcel.readString()!!
        project_id = parcel.readString()!!
        public_notice_member_id = parcel.readString()!!
        statusm_id = parcel.readString()!!
        type = parcel.readString()!!
        national = parcel.readString()!!
        national_flag = parcel.readString()!!
        company = parcel.readString()!!
        address = parcel.readString()!!
        title = parcel.readString()!!
        data_introduction = parcel.readString()!!
        product = parcel.readString()!!
        ask_number = parcel.readString()!!
        interest_number = parcel.readString()!!
        expload_number = parcel.readString()!!
        athor = parcel.readString()!!
        ceated_at = parcel.readString()!!
        stop_date = parcel.readString()!!
        connect_member = parcel.readString()!!
        connect_tel = parcel.readString()!!
        connect_email = parcel.readString()!!
        interest_flag = parcel.readString()!!
        favorites_flag = parcel.readString()!!
        context_evaluate_num = parcel.readString()!!
        // Read last because writeStringArray is the last write; createStringArray returns null
        // only when a null array was written.
        data_label = parcel.createStringArray()!!
    }

    class ContextData() :Parcelable {
        var title: String = ""
        var context: String = ""

        constructor(parcel: Parcel) : this() {
            title = parcel.readString()!!
            context = parcel.readString()!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(context)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ContextData> {
            override fun createFromParcel(parcel: Parcel): ContextData {
                return ContextData(parcel)
            }

            /**
             * Slots start null and are filled with instances built by createFromParcel.
             */
            override fun newArray(size: Int): Array<ContextData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model_id)
        parcel.writeString(member_id)
        parcel.writeString(project_id)
        parcel.writeString(public_notice_member_id)
        parcel.writeString(statusm_id)
        parcel.writeString(type)
        parcel.writeString(national)
        parcel.writeString(national_flag)
        parcel.writeString(company)
        parcel.writeString(address)
        parcel.writeString(title)
        parcel.writeString(data_introduction)
        parcel.writeString(product)
        parcel.writeString(ask_number)
        parcel.writeString(interest_number)
        parcel.writeString(expload_number)
        parcel.writeString(athor)
        parcel.writeString(ceated_at)
        parcel.writeString(stop_date)
        parcel.writeString(connect_member)
        parcel.writeString(connect_tel)
        parcel.writeString(connect_email)
        parcel.writeString(interest_flag)
        parcel.writeString(favorites_flag)
        parcel.writeString(context_evaluate_num)
        parcel.writeStringArray(data_label)
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EnquiryDetail> {
        override fun createFromParcel(parcel: Parcel): EnquiryDetail {
            return EnquiryDetail(parcel)
        }

        override fun newArray(size: Int): Array<EnquiryDetail?> {
            return arrayOfNulls(size)
        }
    }


}
