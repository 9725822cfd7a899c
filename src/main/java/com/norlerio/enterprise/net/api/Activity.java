/*
 * Declares the remote calls for the activity and demand screens: one paged list query and three
 * parameter queries. Each method pairs an @ACT action code with @KEY field names. It returns a
 * Call typed by the response wrapper: ResponsePaging for the list and ResponseBase<Person> for the
 * rest.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.net.obj.PersonalData;

/**
 * The paged list takes current_page and page_percen alongside member_id and project_id. The three
 * parameter queries each take only member_id and need_id and share one return type, so
 * getEnquiryParam and getEnquiryCreateParam differ only in their action codes.
 */
public interface Activity extends API.BASE {

    /**
     * 公司我方需求列表查询
     *
     * @param member_id
     * @param project_id
     * @param current_page
     * @param page_percen
     * @return
     */
    @ACT("OCSCIAT00073")
    Call<ResponsePaging<PersonalData>>
    getActivityList(@KEY("member_id") String member_id,
                        @KEY("project_id") String project_id,
                        @KEY("current_page") int current_page,
                        @KEY("page_percen") int page_percen);


    /**
     * 我的活动报名参数查询
     *
     * @param member_id
     * @param need_id
     * @return
     */
    @ACT("OCSCIAPT000008")
    Call<ResponseBase<Person>>
    getReleasedReservationParam(@KEY("member_id") String member_id,
                            @KEY("need_id") String need_id);


    /**
     * 公司我方创建需求：公司我方发布咨询参数
     *
     * @param member_id
     * @param need_id
     * @return
     */
    @ACT("OCSCIRC00001")
    Call<ResponseBase<Person>>
    getEnquiryParam(@KEY("member_id") String member_id,
                        @KEY("need_id") String need_id);


    /**
     * 公司我方创建需求：公司我方发布咨询参数
     *
     * @param member_id
     * @param need_id
     * @return
     */
    @ACT("OCSCISO0003")
    Call<ResponseBase<Person>>
    getEnquiryCreateParam(@KEY("member_id") String member_id,
                    @KEY("need_id") String need_id);



}
