/*
 * Carries one activity or competition record as string fields, plus nested content, notice and
 * top-picture objects, and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the 25 string fields in a fixed order, and the parcel constructor, reached through
 * CREATOR, reads them back in that same order. The list and the nested objects are not written, so
 * a copy rebuilt from a parcel holds an empty top_pic_data and fresh ContextData and
 * ContextNotice.
 */
package com.norlerio.enterprise.net.obj

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

/**
 * The no-argument primary constructor gives every field its default, so the object can be created
 * empty and filled one field at a time.
 */
open class ActivityDetail() : Parcelable {
    var model_id: String = ""
    var member_id: String = ""
    var project_id = ""
    var top_pic_data = ArrayList<TopPicData>()
    var type: String = ""               //1、活动   2、竞赛
    var title: String = ""              //标题
    var ticket: String = ""             //报名费
    var totalNum: String = ""           //总报名人数
    var yetNum: String = ""             //已报名人数
    var deadline: String = ""           //报名截止时间
    var startTime: String = ""          //开始时间
    var endTime: String = ""            //结束时间
    var location: String = ""           //地点
    var host: String = ""               //主办方
    var expload_number: String = ""     //浏览量
    var ceated_at: String = ""          //登记时间
    var connect_member: String = ""     //联系人
    var connect_tel: String = ""        //联系电话
    var enrollStatus: String = ""       //报名状态   0、已报名 1、未报名 2、已学习
    var end_signtatus = ""           //签到状态 1、已签到 0、未签到
    var interest_flag: String = ""      //点赞状态  1、点赞 0、取消点赞
    var favorites_flag = ""          //收藏状态   1、收藏 0、未收藏
    var context_data = ContextData()           //活动内容
    var context_notice = ContextNotice()                    //通知内容
    var context_evaluate_num: String = ""
    var signstatus : String = ""
    var activestatus : String = ""
    var check_flag  = ""

    /**
     * Reads in exactly the order writeToParcel writes, and the !! holds because every field
     * written is a non-null String. A field added on one side only would shift every later value
     * by one.
     */
    constructor(parcel: Parcel) : this() {
         model_id = parcel.readString()!!
         member_id = parcel.readString()!!
         project_id = parcel.readString()!!
         type = parcel.readString()!!
         title = parcel.readString()!!
         ticket = parcel.readString()!!
         totalNum = parcel.readString()!!
         yetNum = parcel.readString()!!
         deadline = parcel.readString()!!
         startTime = parcel.readString()!!
         endTime = parcel.readString()!!
         location = parcel.readString()!!
         host = parcel.readString()!!
         expload_number = parcel.readString()!!
         ceated_at = parcel.readString()!!
         connect_member = parcel.readString()!!
         connect_tel = parcel.readString()!!
         enrollStatus = parcel.readString()!!
         end_signtatus = parcel.readString()!!
         interest_flag = parcel.readString()!!
         favorites_flag = parcel.readString()!!
         context_evaluate_num = parcel.readString()!!
         signstatus  = parcel.readString()!!
         activestatus  = parcel.readString()!!
         check_flag  = parcel.readString()!!
    }

    /**
     * A new string field needs a writeString here and a readString at the same position in the
     * parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(model_id)
        parcel.writeString(member_id)
        parcel.writeString(project_id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(ticket)
        parcel.writeString(totalNum)
        parcel.writeString(yetNum)
        parcel.writeString(deadline)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(location)
        parcel.writeString(host)
        parcel.writeString(expload_number)
        parcel.writeString(ceated_at)
        parcel.writeString(connect_member)
        parcel.writeString(connect_tel)
        parcel.writeString(enrollStatus)
        parcel.writeString(end_signtatus)
        parcel.writeString(interest_flag)
        parcel.writeString(favorites_flag)
        parcel.writeString(context_evaluate_num)
        parcel.writeString(signstatus)
        parcel.writeString(activestatus)
        parcel.writeString(check_flag)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that it compiles to the static CREATOR field Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ActivityDetail> {
        override fun createFromParcel(parcel: Parcel): ActivityDetail {
            return ActivityDetail(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<ActivityDetail?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * Title and body of the activity content held in context_data.
     */
    class ContextData{
        var context: String = ""
        var title: String = ""
    }

    /**
     * Title and body of the notice held in context_notice.
     */
    class ContextNotice{
        var context: String = ""
        var title: String = ""
    }
    /**
     * One picture URL, and top_pic_data lists these.
     */
    class TopPicData{
        var pic_url: String = ""
    }
}
