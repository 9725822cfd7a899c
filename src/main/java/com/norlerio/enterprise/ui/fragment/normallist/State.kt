/*
 * Parcelable wrapper around a single modeId string so it can travel in a Bundle; the Parcel
 * constructor must read fields in the order writeToParcel writes them.
 */
package com.norlerio.enterprise.ui.fragment.normallist

import android.os.Parcel
import android.os.Parcelable

class State() : Parcelable {
    var modeId: String = "108"

    constructor(parcel: Parcel) : this() {
        // Throws if the parcel holds null here; writeToParcel writes the non-null modeId, so a
        // round trip restores the same value.
        modeId = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<State> {
        override fun createFromParcel(parcel: Parcel): State {
            return State(parcel)
        }

        override fun newArray(size: Int): Array<State?> {
            return arrayOfNulls(size)
        }
    }

}
