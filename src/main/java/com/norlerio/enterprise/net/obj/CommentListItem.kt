/*
 * Holds one comment-list entry as eight string fields and makes it Parcelable. writeToParcel
 * writes the fields in declaration order, and the parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

class CommentListItem() : Parcelable {
    var moment_id: String = ""
    var member_id: String = ""
    var member_name: String = ""
    var member_logo: String = ""
    var context: String = ""
    var created_at: String = ""
    var up_number: String = ""
    var is_praise: String = ""

    /**
     * The order must match writeToParcel, and the !! holds because only non-null strings are
     * written.
     */
    constructor(parcel: Parcel) : this() {
        moment_id = parcel.readString()!!
        member_id = parcel.readString()!!
        member_name = parcel.readString()!!
        member_logo = parcel.readString()!!
        context = parcel.readString()!!
        created_at = parcel.readString()!!
        up_number = parcel.readString()!!
        is_praise = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moment_id)
        parcel.writeString(member_id)
        parcel.writeString(member_name)
        parcel.writeString(member_logo)
        parcel.writeString(context)
        parcel.writeString(created_at)
        parcel.writeString(up_number)
        parcel.writeString(is_praise)
    }

    /**
     * 0 means no file descriptors are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that it becomes the static field Android looks up when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<CommentListItem> {
        override fun createFromParcel(parcel: Parcel): CommentListItem {
            return CommentListItem(parcel)
        }

        override fun newArray(size: Int): Array<CommentListItem?> {
            return arrayOfNulls(size)
        }
    }
}
