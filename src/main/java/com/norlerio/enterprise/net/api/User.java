/*
 * Declares the remote calls behind login, password codes, a member's own paged lists, submissions,
 * provider lists, actions, evaluations, deletions and profile reads and updates. Each method is
 * only a signature: an @ACT string names the action, and every parameter carries a @KEY name, with
 * JSONArray arguments also tagged KeyType.JSONOArray. The Call's type argument selects the reply
 * shape: ResponseBase<T> for one object, ResponsePaging<T> for a page of items, and ResponseSimple
 * where only an outcome returns. Paged methods always take current_page and page_percen together
 * as ints. The keys member_id, model_id, project_id and service_id recur across list, detail,
 * action and evaluation calls, but their positions shift between methods.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.KeyType;
import com.norlerio.enterprise.net.core.PagingModel;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.Company;
import com.norlerio.enterprise.net.obj.ContextDataInfo;
import com.norlerio.enterprise.net.obj.DockDetail;
import com.norlerio.enterprise.net.obj.MyAssistantList;
import com.norlerio.enterprise.net.obj.MyCompanyList;
import com.norlerio.enterprise.net.obj.MyCompanyNeedsProviderListResp;
import com.norlerio.enterprise.net.obj.MyContactListItem;
import com.norlerio.enterprise.net.obj.MyDonateDetail;
import com.norlerio.enterprise.net.obj.MyDonateListItem;
import com.norlerio.enterprise.net.obj.MyEnquiryItem;
import com.norlerio.enterprise.net.obj.MyEnquiryProviderListResp;
import com.norlerio.enterprise.net.obj.MyOrganizationList;
import com.norlerio.enterprise.net.obj.MyReleasedReservationListItem;
import com.norlerio.enterprise.net.obj.MyReleasedReservationProviderListResp;
import com.norlerio.enterprise.net.obj.MyReservationDetail;
import com.norlerio.enterprise.net.obj.MyReservationListItem;
import com.norlerio.enterprise.net.obj.NeedsItem;
import com.norlerio.enterprise.net.obj.Person;
import com.norlerio.enterprise.net.obj.PersonalData;
import com.norlerio.enterprise.net.obj.ReviewDetail;
import com.norlerio.enterprise.net.obj.SweepCodeData;
import com.norlerio.enterprise.net.obj.UserEntity;
import com.norlerio.enterprise.net.obj.VerificationCode;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Desc:用户相关接口
 */
public interface User extends API.BASE {

    /**
     * passwdcode and smscode are both in the signature next to an int logintype, so a caller
     * passes a value for each key whatever logintype is; deviceToken travels in the same request
     * and the reply is a UserEntity.
     */
    @ACT("OCSCI000003")
    Call<ResponseBase<UserEntity>> login(
            @KEY("mobile") String mobile,
            @KEY("logintype") int logintype,
            @KEY("passwdcode") String passwdcode,
            @KEY("smscode") String smscode,
            @KEY("deviceToken") String deviceToken);

    /*用户注销接口*/
    @ACT("OCSCIUR00007")
    Call<ResponseSimple> logOut(
            @KEY("member_id") String userId,
            @KEY("longitude") String longitude,
            @KEY("latitude") String latitude);


    /**
     * Only the mobile key is sent; the smscode that login and modifyPassword take is a separate
     * String argument the caller fills in.
     */
    @ACT("OCSCI000002")
    Call<ResponseBase<VerificationCode>> getVerificationCode(@KEY("mobile") String mobile);

    /**
     * Takes the same mobile, passwdcode and smscode keys as login but no logintype or deviceToken;
     * the reply is an untyped String-to-String map, so callers read results by key.
     */
    @ACT("AOCSCI000003")
    Call<ResponseBase<HashMap<String,String>>> modifyPassword(
            @KEY("mobile") String mobile,
            @KEY("passwdcode") String passwdcode,
            @KEY("smscode") String smscode);


    /**
     * message_id is sent beside member_id, and the result is a ResponsePaging of ReviewDetail
     * driven by the two paging ints.
     */
    @ACT("OCSCICK00001")
    Call<ResponsePaging<ReviewDetail>> myReviewList(
            @KEY("message_id") String message_id,
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);

    /**
     * Same five keys in the same order as getNeedsList, getMyShowList and
     * getMyReleasedReservationList; info_type and model_id are both Strings, so swapping them
     * still compiles.
     */
    @ACT("OCSCISO0008")
    Call<ResponsePaging<MyEnquiryItem>> getMyEnquiryList(
            @KEY("member_id") String member_id,
            @KEY("info_type") String info_type,
            @KEY("model_id") String model_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * Mirrors getMyEnquiryList argument for argument; only the ACT code and the NeedsItem element
     * type differ.
     */
    @ACT("OCSCIRC0003")
    Call<ResponsePaging<NeedsItem>> getNeedsList(
            @KEY("member_id") String member_id,
            @KEY("info_type") String info_type,
            @KEY("model_id") String model_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * Returns the MyEnquiryItem element type that getMyEnquiryList uses, under a different ACT
     * code, so one item class serves both lists.
     */
    @ACT("OCSCIBX0003")
    Call<ResponsePaging<MyEnquiryItem>> getMyShowList(
            @KEY("member_id") String member_id,
            @KEY("info_type") String info_type,
            @KEY("model_id") String model_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);

    /**
     * Same paging keys as the other list calls, with MyReleasedReservationListItem elements.
     */
    @ACT("OCSCIAPT000011")
    Call<ResponsePaging<MyReleasedReservationListItem>> getMyReleasedReservationList(
            @KEY("member_id") String member_id,
            @KEY("info_type") String info_type,
            @KEY("model_id") String model_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * context_data and organization_data are JSONArray values tagged KeyType.JSONOArray, unlike
     * the String keys; releasedReservation and submitNeeds share this exact signature and differ
     * only in ACT code.
     */
    @ACT("OCSCISO0004")
    Call<ResponseBase<HashMap<String,String>>> submitCreateEnquiry(
            @KEY("member_id") String member_id,
            @KEY("conneed_id") String conneed_id,
            @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data,
            @KEY(value = "organization_data", type = KeyType.JSONOArray) JSONArray organization_data);


    /**
     * Same argument shape as submitCreateEnquiry, with a String map as the reply.
     */
    @ACT("OCSCIAPT000009")
    Call<ResponseBase<HashMap<String,String>>> releasedReservation(
            @KEY("member_id") String member_id,
            @KEY("conneed_id") String conneed_id,
            @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data,
            @KEY(value = "organization_data", type = KeyType.JSONOArray) JSONArray organization_data);




    /**
     * Third method with the conneed_id plus two-array shape; calling the wrong one of the three
     * sends an identical payload to another action.
     */
    @ACT("OCSCIUR00008")
    Call<ResponseBase<HashMap<String,String>>> submitNeeds(
            @KEY("member_id") String member_id,
            @KEY("conneed_id") String conneed_id,
            @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data,
            @KEY(value = "organization_data", type = KeyType.JSONOArray) JSONArray organization_data);


    /**
     * Keys go member_id, model_id, project_id in that order; the next two methods take the same
     * three keys but each returns its own response class.
     */
    @ACT("OCSCISO0010")
    Call<ResponseBase<MyEnquiryProviderListResp>> myEnquiryProviderList(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String project_id);


    /**
     * Same three keys as myEnquiryProviderList, replying with
     * MyReleasedReservationProviderListResp.
     */
    @ACT("OCSCIAPT000013")
    Call<ResponseBase<MyReleasedReservationProviderListResp>> myReleasedReservationProviderList(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String project_id);


    /**
     * Same three keys again, replying with MyCompanyNeedsProviderListResp.
     */
    @ACT("OCSCIRC0005")
    Call<ResponseBase<MyCompanyNeedsProviderListResp>> myCompanyNeedsProviderList(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String project_id);



    /**
     * Eleven arguments, nine Strings and two ints; service_id, model_id and member_id come first,
     * then the ints type and context_type, then six Strings ending in h5url, so a misplaced String
     * argument compiles unnoticed.
     */
    @ACT("OCSCIBX0002")
    Call<ResponseBase<HashMap<String,String>>> addShow(
            @KEY("service_id") String service_id,
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("type") int type,
            @KEY("context_type") int context_type,
            @KEY("title") String title,
            @KEY("data_introduction") String data_introduction,
            @KEY("context") String context,
            @KEY("pci") String pci,
            @KEY("video") String video,
            @KEY("h5url") String h5url);


    /**
     * Puts model_id before member_id, the reverse of myReleasedReservationProviderList, and adds
     * service_id and an int operator_flag; dockActionExec has this same shape under another ACT
     * code.
     */
    @ACT("OCSCIAPT000014")
    Call<ResponseBase<HashMap<String,String>>> myReleasedReservationProviderListItemActionExec(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("project_id") String project_id,
            @KEY("service_id") String service_id,
            @KEY("operator_flag") int operator_flag);


    /**
     * Takes member_id, model_id, project_id and service_id in that order; getMyDonateDetail at the
     * end of the interface uses the same four keys in the same order.
     */
    @ACT("OCSCIAPT000007")
    Call<ResponseBase<MyReservationDetail>> getMyReservationDetail(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String project_id,
            @KEY("service_id") String service_id);



    /**
     * project_id comes last, after the two paging ints, and binds to the Java parameter projectId.
     */
    @ACT("OCSCIAPT000006")
    Call<ResponsePaging<MyReservationListItem>>  myReservationList(
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen,
            @KEY("project_id") String projectId);


    /**
     * Same parameter order as myReservationList, returning MyDonateListItem pages.
     */
    @ACT("OCSCICHA000006")
    Call<ResponsePaging<MyDonateListItem>>  myDonateList(
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen,
            @KEY("project_id") String projectId);




    /**
     * Form contents go up as a context_data JSONArray; only a ResponseSimple comes back, so there
     * is no payload beyond the outcome.
     */
    @ACT("OCSCIAT00076")
    Call<ResponseSimple>  updateSignUp(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String projectId,
            @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data
            );


    /**
     * star_flag is a String, not an int, in all three evaluate methods, and model_id again
     * precedes member_id.
     */
    @ACT("OCSCISO0012")
    Call<ResponseBase<HashMap<String,String>>>  enquiryEvaluate(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("project_id") String projectId,
            @KEY("service_id") String service_id,
            @KEY("star_flag") String star_flag,
            @KEY("context") String context);

    /**
     * Same six keys and order as enquiryEvaluate under a different ACT code.
     */
    @ACT("OCSCIRC0008")
    Call<ResponseBase<HashMap<String,String>>> companyNeedsEvaluate(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("project_id") String projectId,
            @KEY("service_id") String service_id,
            @KEY("star_flag") String star_flag,
            @KEY("context") String context);

    /**
     * Same six keys and order as enquiryEvaluate and companyNeedsEvaluate.
     */
    @ACT("OCSCIAPT000015")
    Call<ResponseBase<HashMap<String,String>>> myReleasedReservationProviderEvaluate(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("project_id") String projectId,
            @KEY("service_id") String service_id,
            @KEY("star_flag") String star_flag,
            @KEY("context") String context);



    /**
     * need_id and statusm_id are both Strings; deleteOrCloseShow, deleteMyReleasedReservation and
     * deleteNeeds take the same three keys in the same order.
     */
    @ACT("OCSCISO0005")
    Call<ResponseSimple>  deleteOrCloseEnquiry(
            @KEY("member_id") String member_id,
            @KEY("need_id") String need_id,
            @KEY("statusm_id") String statusm_id);


    /**
     * Same three keys as deleteOrCloseEnquiry under a different ACT code.
     */
    @ACT("OCSCIBX00017")
    Call<ResponseSimple>  deleteOrCloseShow(
            @KEY("member_id") String member_id,
            @KEY("need_id") String need_id,
            @KEY("statusm_id") String statusm_id);


    /**
     * Same key shape as deleteOrCloseEnquiry; only a ResponseSimple comes back.
     */
    @ACT("OCSCIAPT000010")
    Call<ResponseSimple>  deleteMyReleasedReservation(
            @KEY("member_id") String member_id,
            @KEY("need_id") String need_id,
            @KEY("statusm_id") String statusm_id);


    /**
     * Carries service_id on top of the three keys that cancelSignUp takes, so the two are not
     * interchangeable.
     */
    @ACT("OCSCIAPT000004")
    Call<ResponseSimple>  cancelReservationSignUp(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String projectId,
            @KEY("service_id") String service_id);


    /**
     * Same member_id, need_id, statusm_id shape as the other delete calls.
     */
    @ACT("OCSCIUR00017")
    Call<ResponseSimple>  deleteNeeds(
            @KEY("member_id") String member_id,
            @KEY("need_id") String need_id,
            @KEY("statusm_id") String statusm_id);




    /**
     * No service_id, unlike cancelReservationSignUp; project_id binds to projectId.
     */
    @ACT("OCSCIAT00074")
    Call<ResponseSimple>  cancelSignUp(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String projectId);


    /**
     * model_id comes before member_id, then the two paging ints.
     */
    @ACT("OCSCISC0001")
    Call<ResponsePaging<DockDetail>>  myDockList(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * Same shape as myReleasedReservationProviderListItemActionExec: model_id, member_id,
     * project_id, service_id, then an int operator_flag.
     */
    @ACT("OCSCIRC0006")
    Call<ResponseBase<HashMap<String,String>>> dockActionExec(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("project_id") String projectId,
            @KEY("service_id") String service_id,
            @KEY("operator_flag") int operator_flag);


    /**
     * Reply is a raw HashMap with no type arguments, so values read from it need casts; date_id
     * and an int flag_id take the place of service_id and operator_flag.
     */
    @ACT("OCSCISC0002")
    Call<ResponseBase<HashMap>> dockActionExec2(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("project_id") String projectId,
            @KEY("date_id") String date_id,
            @KEY("flag_id") int flag_id);

    /**
     * Shares its ACT code and all five keys with myContactListWithPaging; only the reply wrapper
     * differs, ResponseBase around a PagingModel here versus ResponsePaging there.
     */
    @ACT("OCSCIMC00001")
    Call<ResponseBase<PagingModel<MyContactListItem>>> myContactList(
            @KEY("project_id") String project_id,
            @KEY("job_id") String job_id,
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * Same action and arguments as myContactList, with the reply read as a ResponsePaging.
     */
    @ACT("OCSCIMC00001")
    Call<ResponsePaging<MyContactListItem>> myContactListWithPaging(
            @KEY("project_id") String project_id,
            @KEY("job_id") String job_id,
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * Returns Person, the class that getPersonData, getAssistantData and getCompanyData also
     * return.
     */
    @ACT("OCSCIAT00075")
    Call<ResponseBase<Person>>  getSignUpDetail(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String projectId);

    /**
     * Only member_id is sent; the reply is a Person.
     */
    @ACT("OCSCIUR00001")
    Call<ResponseBase<Person>>  getPersonData(
            @KEY("member_id") String member_id);


    /**
     * Changes go up as a context_data JSONArray, and only a ResponseSimple comes back.
     */
    @ACT("OCSCIUR00002")
    Call<ResponseSimple>  updatePersonData(
            @KEY("member_id") String member_id,
            @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data);


    /**
     * Returns PersonalData rather than Person, under a different ACT code from getPersonData.
     */
    @ACT("OCSCIUR00003")
    Call<ResponseBase<PersonalData>>  getPersonalData(
            @KEY("member_id") String member_id);


    /**
     * Returns MyOrganizationList, the same class as myOrganizationList, under a different ACT
     * code.
     */
    @ACT("OCSCIUR00019")
    Call<ResponseBase<MyOrganizationList>>  myApplyOrganizationList(
            @KEY("member_id") String member_id);


    /**
     * Same reply class and single key as myApplyOrganizationList.
     */
    @ACT("OCSCIUR00016")
    Call<ResponseBase<MyOrganizationList>>  myOrganizationList(
            @KEY("member_id") String member_id);


    /**
     * assign_id selects the record alongside member_id; the reply is a Person.
     */
    @ACT("OCSCIUR00010")
    Call<ResponseBase<Person>>  getAssistantData(
            @KEY("member_id") String member_id,
            @KEY("assign_id") String assign_id);


    /**
     * Pairs assign_id with a context_data JSONArray, matching getAssistantData's keys plus the
     * payload.
     */
    @ACT("OCSCIUR00011")
    Call<ResponseSimple>  updateAssistantData(
            @KEY("member_id") String member_id,
            @KEY("assign_id") String assign_id,
            @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data);

////////////////////////智能助理//////////////////////////////////
    @ACT("OCSCIUR00009")
    Call<ResponseBase<MyAssistantList>>  myAssistantList(@KEY("member_id") String member_id);
///////////////////////////////////////////////////////////////

    @ACT("OCSCIUR00012")
    Call<ResponseBase<Person>>  getCompanyData(
            @KEY("member_id") String member_id,
            @KEY("company_id") String company_id);


    /**
     * company_id plus a context_data JSONArray, the same pattern as updateAssistantData.
     */
    @ACT("OCSCIUR00013")
    Call<ResponseSimple>  updateCompanyData(
            @KEY("member_id") String member_id,
            @KEY("company_id") String company_id,
            @KEY(value = "context_data", type = KeyType.JSONOArray) JSONArray context_data);


    /**
     * Only member_id is sent; the reply is a MyCompanyList.
     */
    @ACT("OCSCIUR00015")
    Call<ResponseBase<MyCompanyList>>  myCompanyList(
            @KEY("member_id") String member_id);



    /**
     * model_id comes ahead of member_id; myActivityList, just below, takes no model_id.
     */
    @ACT("OCSCIUR00004")
    Call<ResponsePaging<ContextDataInfo>>  myCollectionList(
            @KEY("model_id") String model_id,
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * Pages ContextDataInfo, the element type myCollectionList also uses.
     */
    @ACT("OCSCIUR00006")
    Call<ResponsePaging<ContextDataInfo>>  myActivityList(
            @KEY("member_id") String member_id,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);


    /**
     * The reply is a ResponseBase wrapping a ResponseSimple, a nesting no other method here uses.
     */
    @ACT("OCSCIP10009")
    Call<ResponseBase<ResponseSimple>>  feedback(
            @KEY("member_id") String member_id,
            @KEY("context") String context);

    /**
     * cmp_flag binds to the Java parameter cmpFlag; state, company and cmp_flag are Strings placed
     * ahead of the two paging ints.
     */
    @ACT("OCSCIP10022")
    Call<ResponsePaging<Company>>  getCompanyList(
            @KEY("member_id") String member_id,
            @KEY("state") String state,
            @KEY("company") String company,
            @KEY("cmp_flag") String cmpFlag,
            @KEY("current_page") int current_page,
            @KEY("page_percen") int page_percen);

    /*扫码签到接口*/
    @ACT("OCSCIP10011")
    Call<ResponseBase<SweepCodeData>>  sweepCode(@KEY("member_id") String member_id,
                                                 @KEY("reserve") String reserve,
                                                 @KEY("longitude") String longitude,
                                                 @KEY("latitude") String latitude);


    /*获取我的捐款详情*/
    @ACT("OCSCICHA000007")
    Call<ResponseBase<MyDonateDetail>> getMyDonateDetail(
            @KEY("member_id") String member_id,
            @KEY("model_id") String model_id,
            @KEY("project_id") String project_id,
            @KEY("service_id") String service_id);
}
