/*
 * A reservation list item that can be passed between Android components as a Parcelable, adding
 * service_id after the fields that ContextDataInfo writes and reads.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

/**
 * 我预约的
 */
class MyReservationListItem : ContextDataInfo {
    var service_id:String=""

    constructor() : super()

    /**
     * 从 Parcel 恢复
     */
    constructor(parcel: Parcel) : super(parcel) {
        // Runs after super(parcel) has read the inherited fields, so it must stay in the same
        // position as the write in writeToParcel.
        service_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Written after the superclass fields, matching the read order in the Parcel constructor.
        parcel.writeString(service_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * 外部构造
     */
    companion object CREATOR : Parcelable.Creator<MyReservationListItem> {
        override fun createFromParcel(parcel: Parcel): MyReservationListItem {
            return MyReservationListItem(parcel)
        }

        override fun newArray(size: Int): Array<MyReservationListItem?> {
            return arrayOfNulls(size)
        }
    }

}
