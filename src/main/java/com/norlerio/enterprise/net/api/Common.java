package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.CheckVersionResp;
import com.norlerio.enterprise.net.obj.MyBankListResp;
import com.norlerio.enterprise.net.obj.OrganizationList;
import com.norlerio.enterprise.net.obj.ShareEntity;

import java.util.HashMap;

/**
 * Most methods here take model_id, member_id and project_id as three Strings, but the order
 * differs. collection, hasPayed, share, comment and like start with model_id, while readMessage
 * and checkAsk start with member_id. All are Strings, so passing them in the wrong order still
 * compiles. readMessage and checkAsk return a plain HashMap<String,String> rather than a typed
 * object, so callers read entries by key. like sends a comment_id with the comment text under
 * OCSCIP10002, while comment has no comment_id and uses OCSCIP10001. deleteMyBank returns the same
 * MyBankListResp type as myBankList.
 */
public interface Common extends API.BASE {

    /**
     * 收藏
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @param favorites
     * @return
     */
    @ACT("OCSCIP10006")
    Call<ResponseSimple>
    collection(@KEY("model_id") String model_id,
               @KEY("member_id") String member_id,
               @KEY("project_id") String project_id,
               @KEY("favorites") String favorites);


    /**
     *    版本更新
     *
     * @param version
     * @return
     */
    @ACT("OCSCIP10007")
    Call<ResponseBase<CheckVersionResp>>
    getVersion(@KEY("version") String version);


    /**
     * getData has no description. It takes only member_id under OCSCIP10008, yet it declares the
     * same CheckVersionResp payload type as getVersion.
     */
    @ACT("OCSCIP10008")
    Call<ResponseBase<CheckVersionResp>>
    getData(@KEY("member_id") String member_id);

    /**
     *     首页是否已缴扣费
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIP10010")
    Call<ResponseSimple>
    hasPayed(@KEY("model_id") String model_id,
               @KEY("member_id") String member_id,
               @KEY("project_id") String project_id);



    /**
     *    我的银行卡列表
     */
    @ACT("OCSCIP10013")
    Call<ResponseBase<MyBankListResp>>
    myBankList(@KEY("member_id") String member_id);

    /**
     * 删除银行卡
     * @param member_id
     * @param paycard_id
     * @return
     */
    @ACT("OCSCIP10014")
    Call<ResponseBase<MyBankListResp>>
    deleteMyBank(@KEY("member_id") String member_id,
                              @KEY("paycard_id") String paycard_id);



  /**
     * 分享页面提交
     * 公司我方：公司我方活动：申请参加分享；
     * 公司我方：公司我方投资项目：投资项目申报提交；
     * 公司我方：公司我方融资需求：融资需求申报提交；
     * 公司我方：公司我方融资需求：融资需求申报提交；

     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIP10016")
    Call<ResponseBase<ShareEntity>>
	share(@KEY("model_id") String model_id,
	         @KEY("member_id") String member_id,
	         @KEY("project_id") String project_id);

    /**
     * 首页欠费提醒：标记已读
    *
    * @param member_id
    * @param model_id
    * @param project_id
    * @return
    */
    @ACT("OCSCIP10017")
    Call<ResponseBase<HashMap<String,String>>>
    readMessage(@KEY("member_id") String member_id,
	               @KEY("model_id") String model_id,
	               @KEY("project_id") String project_id,
	                               @KEY("readflag") String readflag);

    /**
     * 代办事项验证
    *
    * @param member_id
    * @param model_id
    * @param project_id
    * @return
    */
    @ACT("OCSCIP10018")
    Call<ResponseBase<HashMap<String,String>>>
    checkAsk(@KEY("member_id") String member_id,
	                        @KEY("model_id") String model_id,
	                        @KEY("project_id") String project_id,
	                                        @KEY("checkflag") String CheckFlag,
	                                        @KEY("context") String context);


    /**
     * 获取所有企服所列表接口
     * @param member_id
     * @param state
     * @param city
     * @param area
     * @param name
     * @return
     */
    @ACT("OCSCIP10019")
    Call<ResponseBase<OrganizationList>> organizationList(
            @KEY("member_id") String member_id,
            @KEY("state") String state,
            @KEY("city") String city,
            @KEY("area") String area,
            @KEY("name") String name);


    /**
     * 评论/评论推荐、反对/回复评论：发表评论。
     * 公司我方：公司我方活动：发表评论
     * 公司我方：公司我方投资项目：发表评论
     * 公司我方：公司我方融资需求：发表评论
     * 公司我方：公司我方融资需求：发表评论
     * 公司我方：公司我方企业服务：发表评论
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @param comment
     * @return
     */
    @ACT("OCSCIP10001")
    Call<ResponseSimple>
    comment(@KEY("model_id") String model_id,
	               @KEY("member_id") String member_id,
	               @KEY("project_id") String project_id,
	               @KEY("comment") String comment);

    /**
     * * 评论/评论推荐、反对/回复评论：回复评论

        * 公司我方：公司我方活动：回复评论
        * 公司我方：公司我方投资项目：回复评论
        * 公司我方：公司我方融资需求：回复评论
        * 公司我方：公司我方融资需求：回复评论
        * 公司我方：公司我方企业服务：回复评论
     * @param model_id
     * @param member_id
     * @param project_id
     * @param comment_id
     * @param comment
     * @return
     */
    @ACT("OCSCIP10002")
    Call<ResponseSimple>
    like(@KEY("model_id") String model_id,
                        @KEY("member_id") String member_id,
                        @KEY("project_id") String project_id,
                        @KEY("comment_id") String comment_id,
                        @KEY("comment") String comment);










}
