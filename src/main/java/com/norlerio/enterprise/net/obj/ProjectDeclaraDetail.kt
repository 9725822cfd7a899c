/*
 * Carries a project record between Android components as a Parcelable. writeToParcel writes
 * twenty-two strings, then the label array, the nested ContextNormal, the paragraph, file and
 * comment lists, and finally evaluate_flag. The Parcel constructor reads them back in that same
 * sequence, because a Parcel stores values without names. ContextNormal and ContextFile parcel
 * themselves, while the outer class flattens ContextData into a count followed by title and
 * context pairs. Every read ends in !!, so a null value coming out of the parcel throws a
 * NullPointerException.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

/**
 * The primary constructor leaves every field at its default, and the Parcel constructor delegates
 * to it before overwriting each field.
 */
class ProjectDeclaraDetail constructor() : Parcelable {
    var model_id: String = ""
    var member_id: String = ""
    var project_id: String = ""
    var type: String = ""
    var industery_type: String = ""
    var title: String = ""
    var data_introduction: String = ""
    var money: String = ""
    var ask_number: String = ""
    var interest_number: String = ""
    var expload_number: String = ""
    var athor: String = ""
    var connect_url: String = ""
    var ceated_at: String = ""
    var stop_at: String = ""
    var connect_member: String = ""
    var connect_tel: String = ""
    var connect_email: String = ""
    var interest_flag: String = ""
    var favorites_flag: String = ""
    var check_flag: String = ""
    var context_evaluate_num: String = ""

    var data_label: Array<String> = arrayOf()
    var context_normal: ContextNormal = ContextNormal()
    var context_data: ArrayList<ContextData> = arrayListOf()
    var context_files: ArrayList<ContextFile> = arrayListOf()
    /**
     * The element type must expose a CREATOR, because the Parcel constructor passes
     * CommentListItem.CREATOR to createTypedArrayList.
     */
    var context_evaluate: ArrayList<CommentListItem> = arrayListOf()

    var evaluate_flag: String = ""

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads would not fail, but
     * every later value would land in the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        model_id = parcel.readString()!!
        member_id = parcel.readString()!!
        project_id = parcel.readString()!!
        type = parcel.readString()!!
        industery_type = parcel.readString()!!
        title = parcel.readString()!!
        data_introduction = parcel.readString()!!
        money = parcel.readString()!!
        ask_number = parcel.readString()!!
        interest_number = parcel.readString()!!
        expload_number = parcel.readString()!!
        athor = parcel.readString()!!
        connect_url = parcel.readString()!!
        ceated_at = parcel.readString()!!
        stop_at = parcel.readString()!!
        connect_member = parcel.readString()!!
        connect_tel = parcel.readString()!!
        connect_email = parcel.readString()!!
        interest_flag = parcel.readString()!!
        favorites_flag = parcel.readString()!!
        check_flag = parcel.readString()!!
        context_evaluate_num = parcel.readString()!!

        // data_label, context_normal and the three lists sit between context_evaluate_num and
        // evaluate_flag in both methods. Any new field has to take the same position in each.
        data_label = parcel.createStringArray()!!
        // writeParcelable stores the class name before the contents, and the ContextNormal class
        // loader lets readParcelable resolve that name to its CREATOR.
        context_normal = parcel.readParcelable(ContextNormal::class.java.classLoader)!!
        // Reads the count, then that many title and context pairs, so a count of 2 consumes four
        // strings. Items are appended to the list, which is still empty at this point.
        repeat(parcel.readInt()) { context_data.add(ContextData().apply { title = parcel.readString()!!; context = parcel.readString()!! }) }
        // createTypedArrayList reads the size written by writeTypedList and builds each element
        // through the given CREATOR.
        context_files = parcel.createTypedArrayList(ContextFile.CREATOR)!!
        context_evaluate = parcel.createTypedArrayList(CommentListItem.CREATOR)!!
        evaluate_flag = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model_id)
        parcel.writeString(member_id)
        parcel.writeString(project_id)
        parcel.writeString(type)
        parcel.writeString(industery_type)
        parcel.writeString(title)
        parcel.writeString(data_introduction)
        parcel.writeString(money)
        parcel.writeString(ask_number)
        parcel.writeString(interest_number)
        parcel.writeString(expload_number)
        parcel.writeString(athor)
        parcel.writeString(connect_url)
        parcel.writeString(ceated_at)
        parcel.writeString(stop_at)
        parcel.writeString(connect_member)
        parcel.writeString(connect_tel)
        parcel.writeString(connect_email)
        parcel.writeString(interest_flag)
        parcel.writeString(favorites_flag)
        parcel.writeString(check_flag)
        parcel.writeString(context_evaluate_num)

        parcel.writeStringArray(data_label)
        parcel.writeParcelable(context_normal, flags)
        // Each paragraph is written as its title and context.
        parcel.writeInt(context_data.size)
        context_data.forEach { parcel.writeString(it.title); parcel.writeString(it.context) }
        // writeTypedList writes the size and then each element's own writeToParcel output with no
        // class names, which is why the reader must name the CREATOR.
        parcel.writeTypedList(context_files)
        parcel.writeTypedList(context_evaluate)
        parcel.writeString(evaluate_flag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this companion as a static CREATOR field, which Android looks up when
     * unparceling. newArray returns a null-filled array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ProjectDeclaraDetail> {
        override fun createFromParcel(parcel: Parcel): ProjectDeclaraDetail {
            return ProjectDeclaraDetail(parcel)
        }

        override fun newArray(size: Int): Array<ProjectDeclaraDetail?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Company summary that parcels itself. The outer class writes it with writeParcelable and
     * reads it back with readParcelable.
     */
    class ContextNormal : Parcelable {
        var found_date: String = ""
        var company_num: String = ""
        var company_context: String = ""
        var company_patent: String = ""// 专利数量
        var context: String = ""//描述

        constructor()

        /**
         * Reads the same five strings, in the same order, as writeToParcel below.
         */
        constructor(parcel: Parcel) : this() {
            found_date = parcel.readString()!!
            company_num = parcel.readString()!!
            company_context = parcel.readString()!!
            company_patent = parcel.readString()!!
            context = parcel.readString()!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(found_date)
            parcel.writeString(company_num)
            parcel.writeString(company_context)
            parcel.writeString(company_patent)
            parcel.writeString(context)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ContextNormal> {
            override fun createFromParcel(parcel: Parcel): ContextNormal {
                return ContextNormal(parcel)
            }

            override fun newArray(size: Int): Array<ContextNormal?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Not Parcelable, so the outer class writes and reads each item by hand as title then context.
     * A new field here must be added to both of those loops.
     */
    class ContextData {
        var title: String = ""
        var context: String = ""
    }

    /**
     * Attachment entry that the outer class parcels as a typed list. Its Parcel constructor reads
     * the three strings in the order writeToParcel writes them.
     */
    class ContextFile() : Parcelable {

        var file: String = ""//附件地址
        var file_size: String = ""//文件大小
        var file_name: String = ""//文件名称

        constructor(parcel: Parcel) : this() {
            file = parcel.readString()!!
            file_size = parcel.readString()!!
            file_name = parcel.readString()!!
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(file)
            parcel.writeString(file_size)
            parcel.writeString(file_name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * createTypedArrayList in the outer class calls createFromParcel once for each attachment.
         */
        companion object CREATOR : Parcelable.Creator<ContextFile> {
            override fun createFromParcel(parcel: Parcel): ContextFile {
                return ContextFile(parcel)
            }

            override fun newArray(size: Int): Array<ContextFile?> {
                return arrayOfNulls(size)
            }
        }
    }
}
