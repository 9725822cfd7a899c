/*
 * Declares the to-do calls: a query by member, type and date that returns AffairData, a parameter
 * query, a submit and a delete. Fields are named by @KEY and actions by @ACT; the submit and the
 * delete return only ResponseSimple.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.KeyType;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.AffairData;
import com.norlerio.enterprise.net.obj.Person;

import org.json.JSONArray;

/**
 * type travels as an int in both getAffairData and deleteAffair, while date is sent as a string.
 */
public interface Affair extends API.BASE {


    /**
     * 	查询代办事项-----log
     *
     * @param member_id
     * @param type
     * @param date
     * @return
     */
    @ACT("OCSCIWO00001")
    Call<ResponseBase<AffairData>>
    getAffairData(@KEY("member_id") String member_id,
                  @KEY("type") int type,
                  @KEY("date") String date);

    /**
     * 新增代办事项参数
     *
     * @param member_id
     * @return
     */
    @ACT("OCSCIWO00002")
    Call<ResponseBase<Person>>
    getAddAffairParam(@KEY("member_id") String member_id);


    /**
     * context_data is a JSONArray tagged KeyType.JSONOArray, the same tagging Init uses for its
     * context_data submits, rather than a plain string field.
     */
    @ACT("OCSCIWO00003")
    Call<ResponseSimple>
    submitAffair(@KEY("member_id") String member_id,
               @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data);

    /**
     * 	删除代办事项
     *
     * @param member_id
     * @param type
     * @param context_data   项目ID
     * @return
     */
    @ACT("OCSCIWO00004")
    Call<ResponseSimple>
    deleteAffair(@KEY("member_id") String member_id,
                 @KEY("type") int type,
                 @KEY("project_id") String context_data);




}
