/*
 * Collects the fields of a payment request as plain strings and turns them into one URL-encoded
 * query string that ends in a MAC. toRequestString builds the string that is sent. It signs it by
 * hashing, with MD5.generate, a second string that toPreRequestString builds from the same fields
 * in the same order, plus PUB. Callers set the fields first and call toRequestString last, because
 * the MAC is computed from whatever the fields hold at that moment.
 */
package com.norlerio.enterprise.framework.pay.dragonPay

import com.zzhoujay.richtext.ext.MD5

import java.net.URLEncoder

/**
 * 支付信息
 */
class DragonPayData {
    /**
     * Fields hold unencoded text and are encoded only while the strings are built, so an already
     * encoded value set here would be encoded twice.
     */
    var MERCHANTID = "" // 商户号
    var POSID = "" // 终端号
    var BRANCHID = "" // 分店号
    var ORDERID = "" // 订单号
    var PAYMENT = "" // 订单金额
    var CURCODE = "01" // 交易币种
    var REMARK1 = "" // 备注字段1
    var REMARK2 = "" // 备注字段2
    var TXCODE = "520100" // 交易码
    /** 签名数据 */
    var MAC = ""

    //====================================================
    // 拼装信息，可选
    //====================================================
    /** 支付银行 */
    var TYPE = "1"

    /** 是否直接连接银行 */
    var PUB = ""

    /** 支付结果返回方式 */
    var GATEWAY = "0"

    /** 客户端 IP 地址 */
    var CLIENTIP = ""

    /** 用户信息，可以为空。 */
    var REGINFO = ""

    /** 产品信息，可以为空。 */
    var PROINFO = ""

    /** 自定义跳转 URL，可以为空。 */
    var REFERER = ""

    //====================================================
    // 拼装信息，针对聚合
    //====================================================
    var THIRDAPPINFO = ""
    /** 订单有效期时间（分钟） */
    var TIMEOUT = ""

    //====================================================
    // 拼装信息，针对快捷
    //====================================================
    var NoCredit = ""
    var NoDebit = ""

    //====================================================
    // 拼装信息，针对商户版
    //====================================================
    //商户注册信息
    /** 商户流水号 */
    var SMERID: String = ""

    /** 商户名称 */
    var SMERNAME: String = ""

    /** 商户类别号  */
    var SMERTYPEID: String = ""

    /** 营业执照号 */
    var SMERTYPE: String = ""

    /** 组织机构代码证  */
    var TRADECODE: String = ""

    /** 税务登记证  */
    var TRADENAME: String = ""

    //商品信息
    /** 商品详细  */
    var SMEPROTYPE: String = ""

    /** 商户简称  */
    var PRONAME: String = ""

    /**
     * An empty value returns "" at once, so an unset field still appears as its key with nothing
     * after it, such as "&POSID=". Other values get form encoding in UTF-8, where a space becomes
     * "+" and "&" becomes "%26".
     */
    private fun urlEncode(src: String): String {
        if (src.isEmpty()) {
            return ""
        }
        return URLEncoder.encode(src, "utf-8")
    }

    // ====================================================
    // 将参数拼装成待签名的字符串
    // ====================================================
    private fun toPreRequestString(): String {
        // Key order and encoding must stay exactly as they are, because the hash is taken over
        // this exact text; for example, ORDERID "A 1" contributes "&ORDERID=A+1".
        var str = ""
        str += "MERCHANTID=" + urlEncode(MERCHANTID)
        str += "&POSID=" + urlEncode(POSID)
        str += "&BRANCHID=" + urlEncode(BRANCHID)
        str += "&ORDERID=" + urlEncode(ORDERID)
        str += "&PAYMENT=" + urlEncode(PAYMENT)
        str += "&CURCODE=" + urlEncode(CURCODE)
        str += "&TXCODE=" + urlEncode(TXCODE)
        str += "&REMARK1=" + urlEncode(REMARK1)
        str += "&REMARK2=" + urlEncode(REMARK2)
        str += "&TYPE=" + urlEncode(TYPE)
        // PUB goes into the signed text only, and toRequestString leaves it out, so it changes the
        // MAC without being sent.
        str += "&PUB=" + urlEncode(PUB)
        str += "&GATEWAY=" + urlEncode(GATEWAY)
        str += "&CLIENTIP=" + urlEncode(CLIENTIP)
        str += "&REGINFO=" + urlEncode(REGINFO)
        str += "&PROINFO=" + urlEncode(PROINFO)
        str += "&REFERER=" + urlEncode(REFERER)
        return str
    }

    fun toRequestString(): String {
        var str = ""
        str += "MERCHANTID=" + urlEncode(MERCHANTID)
        str += "&POSID=" + urlEncode(POSID)
        str += "&BRANCHID=" + urlEncode(BRANCHID)
        str += "&ORDERID=" + urlEncode(ORDERID)
        str += "&PAYMENT=" + urlEncode(PAYMENT)
        str += "&CURCODE=" + urlEncode(CURCODE)
        str += "&TXCODE=" + urlEncode(TXCODE)
        str += "&REMARK1=" + urlEncode(REMARK1)
        str += "&REMARK2=" + urlEncode(REMARK2)
        str += "&TYPE=" + urlEncode(TYPE)
        str += "&GATEWAY=" + urlEncode(GATEWAY)
        str += "&CLIENTIP=" + urlEncode(CLIENTIP)
        str += "&REGINFO=" + urlEncode(REGINFO)
        str += "&PROINFO=" + urlEncode(PROINFO)
        str += "&REFERER=" + urlEncode(REFERER)
        // The MAC is recomputed on every call from the current fields and appended last, without
        // urlEncode.
        str += "&MAC=" + MD5.generate(toPreRequestString())
        return str
    }


}
