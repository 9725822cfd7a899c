/*
 * Declares the order, payment and bank-card calls. Orders are listed page by page with myPayList
 * and created with createOrder, which returns a CreateOrderResp. getPayParam and both bank-card
 * payment calls take total_fee and out_trade_no, and bankPaySubmit takes the same five fields as
 * bankPayValidCode plus smscode. Amounts, payment type and SMS code all travel as Strings, and
 * each method pairs an @ACT action code with @KEY field names and returns a Call typed by its
 * response wrapper.
 */
package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.KeyType;
import com.norlerio.enterprise.net.core.ResponseBase;
import com.norlerio.enterprise.net.core.ResponsePaging;
import com.norlerio.enterprise.net.core.ResponseSimple;
import com.norlerio.enterprise.net.obj.BankCard;
import com.norlerio.enterprise.net.obj.CreateOrderResp;
import com.norlerio.enterprise.net.obj.MemberGoods;
import com.norlerio.enterprise.net.obj.OrderPayListItem;
import com.norlerio.enterprise.net.obj.OrderPushDetail;
import com.norlerio.enterprise.net.obj.PayNotice;
import com.norlerio.enterprise.net.obj.RequestPayParamResp;

import java.util.HashMap;

/**
 * createOrder is the one method here that sends context_data as a String tagged
 * KeyType.JSONArrayString, whereas the to-do and activity submits pass a JSONArray tagged
 * KeyType.JSONOArray, so its caller supplies the array already as text. addBankCard sends the card
 * fields as separate strings, including expireddate and cvv2, and returns only ResponseSimple.
 * getBankCardData reads one card back by card_id, while listing and deleting cards are declared in
 * Common as myBankList and deleteMyBank. The two bank payment calls return a HashMap<String,
 * String> inside ResponseBase rather than a dedicated type.
 */
public interface Order extends API.BASE {

    /**
     * 我的订单列表（支持条件查询）
     *
     * @param member_id
     * @param model_id
     * @param current_page
     * @param page_percen
     * @return
     */
    @ACT("OCSCIORP00004")
    Call<ResponsePaging<OrderPayListItem>>
    myPayList(@KEY("model_id") String model_id,
              @KEY("member_id") String member_id,
              @KEY("current_page") int current_page,
              @KEY("page_percen") int page_percen);


    /**
     * 获取支付通知【不是通知是支付通知】
     *
     * @param member_id
     * @param model_id
     * @return
     */
    @ACT("OCSCIORP00005")
    Call<ResponseBase<PayNotice>>
    getPayNotice(@KEY("member_id") String member_id,
                 @KEY("model_id") String model_id);


    /**
     * 获取订单推送详情
     *
     * @param member_id
     * @param model_id
     * @param project_id
     * @return
     */
    @ACT("OCSCIORP00006")
    Call<ResponseBase<OrderPushDetail>>
    getOrderPushDetail(@KEY("member_id") String member_id,
                       @KEY("model_id") String model_id,
                       @KEY("project_id") String project_id);

    /**
     * 新增银行卡
     *
     * @param member_id
     * @return
     */
    @ACT("OCSCIP10012")
    Call<ResponseSimple>
    addBankCard(@KEY("member_id") String member_id,
                @KEY("accountno") String accountno,
                @KEY("accountname") String accountname,
                @KEY("certtype") String certtype,
                @KEY("certno") String certno,
                @KEY("mobileno") String mobileno,
                @KEY("expireddate") String expireddate,
                @KEY("cvv2") String cvv2);


    /**
     * 通过CARD_ID查询银行卡信息
     *
     * @param member_id
     * @param card_id
     * @return
     */
    @ACT("OCSCIP10015")
    Call<ResponseBase<BankCard>>
    getBankCardData(@KEY("member_id") String member_id,
                    @KEY("card_id") String card_id);


    /**
     * 调用获取会员商品信息接口
     *
     * @param member_id
     * @param model_id
     * @return
     */
    @ACT("OCSCIORP00001")
    Call<ResponseBase<MemberGoods>>
    getMemberGoods(@KEY("member_id") String member_id,
                   @KEY("model_id") String model_id);


    /**
     * 发起支付，获取支付返回的信息
     * <p>
     * typeT:订单支付类别	W:微信 Z:支付宝
     *
     * @param model_id
     * @param member_id
     * @param total_fee
     * @param out_trade_no
     * @param type         [1:微信，<br/> 2：支付宝，<br/> 3：网银（暂时不需要 会报错）]
     * @return
     */
    @ACT("OCSCIORP00003")
    Call<ResponseBase<RequestPayParamResp>>
    getPayParam(@KEY("model_id") String model_id,
                @KEY("member_id") String member_id,
                @KEY("total_fee") String total_fee,
                @KEY("out_trade_no") String out_trade_no,
                @KEY("type") String type);


    /**
     * 创建订单
     * 返回  ID ：订单编号
     *
     * @param model_id
     * @param member_id
     * @param total_fee
     * @return
     */
    @ACT("OCSCIORP00002")
    Call<ResponseBase<CreateOrderResp>>
    createOrder(@KEY("model_id") String model_id,
                @KEY("member_id") String member_id,
                @KEY("total_fee") String total_fee,
                @KEY("product_total") String product_total,
                @KEY(value = "context_data", type = KeyType.JSONArrayString)
                String contextData);


    /**
     * 银行卡支付：获取短信验证码
     *
     * @param member_id
     * @param model_id
     * @param total_fee
     * @return
     */
    @ACT("OCSCIORP00007")
    Call<ResponseBase<HashMap<String, String>>>
    bankPayValidCode(@KEY("member_id") String member_id,
                     @KEY("model_id") String model_id,
                     @KEY("total_fee") String total_fee,
                     @KEY("out_trade_no") String out_trade_no,
                     @KEY("paycard_id") String paycard_id);


    /**
     * 银行卡支付：提交支付
     *
     * @param member_id
     * @param model_id
     * @param total_fee
     * @return
     */
    @ACT("OCSCIORP00008")
    Call<ResponseBase<HashMap<String, String>>>
    bankPaySubmit(@KEY("member_id") String member_id,
                  @KEY("model_id") String model_id,
                  @KEY("total_fee") String total_fee,
                  @KEY("out_trade_no") String out_trade_no,
                  @KEY("paycard_id") String paycard_id,
                  @KEY("smscode") String smscode);


}
