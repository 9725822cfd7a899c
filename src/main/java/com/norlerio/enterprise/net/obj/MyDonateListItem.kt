/*
 * Adds a service id to the parent's parcelable data so the combined object can pass through an
 * Android Parcel, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

/**
 *认领项目
 */
class MyDonateListItem : ContextDataInfo {
    var service_id: String = ""

    constructor() : super()

    /**
     * Reads the parent's fields first and then service_id, the same order writeToParcel writes
     * them, so changing either order would mismatch the values.
     */
    constructor(parcel: Parcel) : super(parcel) {
        service_id = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(service_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MyDonateListItem> {
        override fun createFromParcel(parcel: Parcel): MyDonateListItem {
            return MyDonateListItem(parcel)
        }

        override fun newArray(size: Int): Array<MyDonateListItem?> {
            return arrayOfNulls(size)
        }
    }
}
