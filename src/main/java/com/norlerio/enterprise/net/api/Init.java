package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.KeyType;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.AchievementDetail;
import com.norlerio.enterprise.net.obj.ActivityDetail;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.EnquiryDetail;
import com.norlerio.enterprise.net.obj.HomeResponse;
import com.norlerio.enterprise.net.obj.LiveShowDetail;
import com.norlerio.enterprise.net.obj.NewsDetail;
import com.norlerio.enterprise.net.obj.OrderDetail;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.net.obj.ProjectDeclaraDetail;
import com.norlerio.enterprise.net.obj.RoomDetail;
import com.norlerio.enterprise.net.obj.ServiceProviderDetail;
import com.norlerio.enterprise.net.obj.ShowDetail;
import com.norlerio.enterprise.net.obj.SplashResponse;

import org.json.JSONArray;

public interface Init extends API.BASE {


    /**
     * App启动调用
     *
     * @param lon
     * @param lat
     * @param clientId
     * @param deviceSpec
     * @param user_id
     * @return
     */
    @ACT("OCSCI000000")
    Call<ResponseBase<SplashResponse>>
    splash(@KEY("longitude") String lon,
           @KEY("latitude") String lat,
           @KEY("device_type") String clientId,
           @KEY("device_spec") String deviceSpec,
           @KEY("member_id") String user_id);

    /**
     * 首页调用
     *
     * @param lon
     * @param lat
     * @param userId
     * @return
     */
    @ACT("OCSCI000001")
    Call<ResponseBase<HomeResponse>>
    home(@KEY("longitude") String lon,
         @KEY("latitude") String lat,
         @KEY("member_id") String userId);


    /**
     * 信息列表查询
     *
     * @param modelId
     * @param type
     * @param currentPage
     * @param pageSize
     * @return
     */
    @ACT("OCSCI000004")
    Call<ResponsePaging<ContextDataInfo>>
    pageList(@KEY("model_id") String modelId,
             @KEY("info_type") String type,
             @KEY("current_page") int currentPage,
             @KEY("page_percen") int pageSize);

    /**
     * 信息列表查询
     *
     * @param modelId
     * @param type
     * @param currentPage
     * @param pageSize
     * @param userId
     * @return
     */
    @ACT("OCSCIMY000004")
    Call<ResponsePaging<ContextDataInfo>>
    pageListForPersonCenter(@KEY("model_id") String modelId,
                            @KEY("info_type") String type,
                            @KEY("current_page") int currentPage,
                            @KEY("page_percen") int pageSize,
                            @KEY("member_id") String userId);


    /**
     * 信息列表查询  企业政策
     *
     * @param modelId
     * @param type
     * @param currentPage
     * @param pageSize
     * @return
     */
    @ACT("OCSCI100001")
    Call<ResponsePaging<ContextDataInfo>>
    pageListForGovernmentalEnterprise(@KEY("model_id") String modelId,
                                      @KEY("info_type") String type,
                                      @KEY("current_page") int currentPage,
                                      @KEY("page_percen") int pageSize);


    /**
     * 公司我方活动申请
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @param jsonArray
     * @return
     */
    @ACT("OCSCIAT00072")
    Call<ResponseSimple>
    submit(@KEY("model_id") String model_id,
           @KEY("member_id") String member_id,
           @KEY("project_id") String project_id,
           @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray jsonArray);


    /**
     * 智能助手 提交联系助手信息
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCISO0002")
    Call<ResponseBase<ResponseSimple>>
    getEnquieyConnect(@KEY("model_id") String model_id,
                      @KEY("member_id") String member_id,
                      @KEY("project_id") String project_id);


    /**
     * 公司我方成果转化：成果转化需求详细
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCI000005")
    Call<ResponseBase<AchievementDetail>>
    achievementDetail(@KEY("model_id") String model_id,
                      @KEY("member_id") String member_id,
                      @KEY("project_id") String project_id);


    /**
     * 公司需求我方：公司需求我方活动详细
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCI000007")
    Call<ResponseBase<ActivityDetail>>
    activityDetail(@KEY("model_id") String model_id,
                   @KEY("member_id") String member_id,
                   @KEY("project_id") String project_id);


    /**
     * 公司需求我方：公司需求我方活动详细
     *
     * @param member_id
     * @param model_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIAT00071")
    Call<ResponseBase<Person>>
    activityPara(@KEY("model_id") String model_id,
                 @KEY("member_id") String member_id,
                 @KEY("project_id") String project_id);


    /**
     * 公司我方成果转化：点击我感兴趣
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCI000006")
    Call<ResponseSimple>
    achievementInterest(@KEY("model_id") String model_id,
                        @KEY("member_id") String member_id,
                        @KEY("project_id") String project_id,
                        @KEY("context") String context);


    /**
     * 公司我方参会报名：提交报名参会
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIAPT000002")
    Call<ResponseBase<Person>>
    appointmentPara(@KEY("model_id") String model_id,
                    @KEY("member_id") String member_id,
                    @KEY("project_id") String project_id);


    /**
     * 公司需求我方：公司需求我方活动详细
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIAPT000001")
    Call<ResponseBase<ActivityDetail>>
    appointmentDetail(@KEY("model_id") String model_id,
                      @KEY("member_id") String member_id,
                      @KEY("project_id") String project_id);


    /**
     * 公司我方参会报名：提交报名参会
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIAPT000003")
    Call<ResponseBase<OrderDetail>>
    submitAppointment(@KEY("model_id") String model_id,
                      @KEY("member_id") String member_id,
                      @KEY("project_id") String project_id,
                      @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray jsonArray);


    /**
     * 公司我方企业服务：服务申请
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIRC0009")
    Call<ResponseBase<ServiceProviderDetail>>
    serviceProviderDetail(@KEY("model_id") String modelId,
                          @KEY("service_ch_id") String id,
                          @KEY("project_id") String projectId);


    /**
     * 公司我方企业服务：人工服务推荐人员
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCISC00003")
    Call<ResponseBase<ServiceProviderDetail>>
    serviceProviderDetail(@KEY("member_id") String userId);


    /**
     * 公司需求：需求详细
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIRC0001")
    Call<ResponseBase<EnquiryDetail>>
    needsDetail(@KEY("model_id") String model_id,
                @KEY("member_id") String member_id,
                @KEY("project_id") String project_id);


    /**
     * 公司我方企业服务：服务申请提交
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIRC0002")
    Call<ResponseSimple>
    CompanyNeedIntesrst(@KEY("model_id") String modelId,
                        @KEY("member_id") String member_id,
                        @KEY("project_id") String project_id,
                        @KEY("context") String context);


    /**
     * 公司我方慈善捐赠：捐赠详细
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCICHA000001")
    Call<ResponseBase<ActivityDetail>>
    donateDetail(@KEY("model_id") String model_id,
                 @KEY("member_id") String member_id,
                 @KEY("project_id") String project_id);


    /**
     * 公司需求我方：公司需求我方活动详细
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCICHA000002")
    Call<ResponseBase<Person>>
    donatePara(@KEY("model_id") String model_id,
               @KEY("member_id") String member_id,
               @KEY("project_id") String project_id);


    /**
     * 公司我方参会报名：提交报名参会
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCICHA000003")
    Call<ResponseBase<OrderDetail>>
    submitDonate(@KEY("model_id") String model_id,
                 @KEY("member_id") String member_id,
                 @KEY("project_id") String project_id,
                 @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray jsonArray);


    /**
     * 政务支持政策信息查询
     *
     * @param modelId
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIGI000001")
    Call<ResponseBase<NewsDetail>>
    policyDetail(@KEY("model_id") String modelId,
                 @KEY("member_id") String member_id,
                 @KEY("project_id") String project_id);


    /**
     * 政务支持专业空间信息查询（注释类似消息详细查询）
     *
     * @param modelId
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIES0001")
    Call<ResponseBase<NewsDetail>>
    studySpaceDetail(@KEY("model_id") String modelId,
                     @KEY("member_id") String member_id,
                     @KEY("project_id") String project_id);


    /**
     * 政府企事业单位投资项目申报信息查询
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIGP0001")
    Call<ResponseBase<ProjectDeclaraDetail>>
    projectDeclaraDetail(@KEY("model_id") String modelId,
                         @KEY("member_id") String member_id,
                         @KEY("project_id") String project_id);


    /**
     * 政府企事业单位投资项目申报信息查询
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIGP0002")
    Call<ResponseSimple>
    projectDeclarationIntesrst(@KEY("model_id") String modelId,
                               @KEY("member_id") String member_id,
                               @KEY("project_id") String project_id,
                               @KEY("context") String context);


    /**
     * 公司我方融资需求：服务申请内页查询
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCICBK0001")
    Call<ResponseBase<EnquiryDetail>>
    financingDetail(@KEY("model_id") String modelId,
                    @KEY("member_id") String member_id,
                    @KEY("project_id") String project_id);


    /**
     * 公司我方融资需求：服务申请提交
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCICBK0002")
    Call<ResponseSimple>
    financingIntesrst(@KEY("model_id") String modelId,
                      @KEY("member_id") String member_id,
                      @KEY("project_id") String project_id,
                      @KEY("context") String context);


    /**
     * 公司我方融资需求：查询联系信息
     *
     * @param model_id
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCICBK0002")
    Call<ResponseBase<ResponseSimple>>
    getFinancingConnect(@KEY("model_id") String model_id,
                        @KEY("member_id") String member_id,
                        @KEY("project_id") String project_id);


    /**
     * 公司求我方需求：查询联系方式和黄页公司信息
     *
     * @param modelId
     * @param userId
     * @param needId
     * @return
     */
    @ACT("OCSCISO0001")
    Call<ResponseBase<EnquiryDetail>>
    enquieyDetail(@KEY("model_id") String modelId,
                  @KEY("member_id") String userId,
                  @KEY("project_id") String needId);


    /**
     * 公司求我方需求：判断提交联系方式
     *
     * @param modelId
     * @param userId
     * @param needId
     * @return
     */
    @ACT("OCSCISO0002")
    Call<ResponseSimple>
    enquieyConnect(@KEY("model_id") String modelId,
                   @KEY("member_id") String userId,
                   @KEY("project_id") String needId,
                   @KEY("context") String context);


    /**
     * 	关于我们:我的消息详细
     *
     * @param modelId
     * @param userId
     * @param projectId
     * @return
     */
    @ACT("OCSCISN0001")
    Call<ResponseBase<NewsDetail>>
    messageDetail(@KEY("model_id") String modelId,
                  @KEY("member_id") String userId,
                  @KEY("project_id") String projectId);

    /**
     * 	关于我们:消息详细列表
     *
     * @param member_id
     * @param message_id
     * @param current_page
     * @param page_percen
     * @return
     */
    @ACT("OCSCIUR00005")
    Call<ResponsePaging<ContextDataInfo>>
    messageList(@KEY("member_id") String member_id,
                @KEY("message_id") String message_id,
                @KEY("current_page") int current_page,
                @KEY("page_percen") int page_percen);


    /**
     * 公司我方融资需求：融资子列表
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCISST000001")
    Call<ResponseBase<LiveShowDetail>>
    liveShowDetail(@KEY("model_id") String model_id,
                   @KEY("member_id") String member_id,
                   @KEY("project_id") String project_id);


    /**
     * 公司我方:公司我方新闻列表
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCI000008")
    Call<ResponseBase<NewsDetail>>
    newsDetail(@KEY("model_id") String model_id,
               @KEY("member_id") String member_id,
               @KEY("project_id") String project_id);


    /**
     * 公司我方招商节：用来添加用户参会场次
     *
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCISST000002")
    Call<ResponseBase<RoomDetail>>
    addVideo(@KEY("model_id") String model_id,
             @KEY("member_id") String member_id,
             @KEY("project_id") String project_id,
             @KEY("context") String context);


    /**
     * 公司我方招商节：: 显示场次列表
     * @param member_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIBX0001")
    Call<ResponseBase<ShowDetail>>
    showDetail(@KEY("model_id") String model_id,
               @KEY("member_id") String member_id,
               @KEY("project_id") String project_id);


}
