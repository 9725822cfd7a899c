/*
 * Holds one content entry with its media, timing, sign-up state and nested extras, and lets it
 * pass through an Android Parcel. writeToParcel writes fifteen values in a fixed order, and the
 * Parcel constructor, called by createFromParcel, reads them back in that same order. data_label,
 * data_style_pic, data_extern and is_sign_label are never written. A copy rebuilt from a Parcel
 * therefore keeps their defaults.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

open class ContextDataInfo() : Parcelable {
    var data_id: String = ""
    var data_label: String = ""
    var data_style: String = ""
    var data_video: String = ""
    var data_style_pic: ArrayList<DataStylePic> = arrayListOf()
    var data_type_name: String = ""
    var data_type_colour: String = ""
    var data_title: String = ""
    var jump_url: String = ""
    var data_introduction: String = ""
    var data_source: String = ""
    var data_time: String = ""
    var data_extern: ContextDataInfoExtra = ContextDataInfoExtra()
    var stop_date = ""
    var is_sign : Int = 0
    var is_sign_label = ""
    var sign_time = ""
    var active_star_time = ""
    var active_address = ""

    /**
     * Reads values in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later field. The !! checks hold because each written string comes from a
     * non-null String field.
     */
    constructor(parcel: Parcel) : this() {
        this.data_id = parcel.readString()!!
        this.data_style = parcel.readString()!!
        this.data_video = parcel.readString()!!
        this.data_type_name = parcel.readString()!!
        this.data_type_colour = parcel.readString()!!
        this.data_title = parcel.readString()!!
        this.jump_url = parcel.readString()!!
        this.data_introduction = parcel.readString()!!
        this.data_source = parcel.readString()!!
        this.data_time = parcel.readString()!!
        this.stop_date = parcel.readString()!!

        this.is_sign = parcel.readInt()
        this.sign_time = parcel.readString()!!
        this.active_star_time = parcel.readString()!!
        this.active_address = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data_id)
        parcel.writeString(data_style)
        parcel.writeString(data_video)
        parcel.writeString(data_type_name)
        parcel.writeString(data_type_colour)
        parcel.writeString(data_title)
        parcel.writeString(jump_url)
        parcel.writeString(data_introduction)
        parcel.writeString(data_source)
        parcel.writeString(data_time)
        parcel.writeString(stop_date)

        parcel.writeInt(is_sign)
        parcel.writeString(sign_time)
        parcel.writeString(active_star_time)
        parcel.writeString(active_address)
    }

    /**
     * Returns 0 because the Parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<ContextDataInfo> {
        override fun createFromParcel(parcel: Parcel): ContextDataInfo = ContextDataInfo(parcel)

        override fun newArray(size: Int): Array<ContextDataInfo?> = arrayOfNulls(size)
    }
}
