package com.norlerio.enterprise.net.obj

import kotlin.annotation.AnnotationRetention

class MyBankListResp {
    var member_id: String = ""
    var sumcount = ""
    var context_data: ArrayList<Item> = arrayListOf()

    /**
     * 我的银行账户每项
     */
    class Item {
        var paycard_id: String = ""
        var accountno: String = ""//账号
        var accountname: String = ""//真实姓名
        var mobileno: String = ""// 预留手机号
        var bank_logo: String = ""//银行logo
        var bank_name: String = ""//银行名称
        @BankType
        var bank_type: String = BankType_01//账号类型 01表示普通银行卡, 02表示提现至支付宝
        var bank_type_name: String = ""//账号类型名称 bank_type为01, 则显示 招行1234(**9898), 比如  bank_type为02, 则显示 支付宝1234(**7788)
    }

    companion object {
        const val BankType_01 = "01"
        const val BankType_02 = "02"
    }

    /**
     * SOURCE retention: the mark on bank_type is gone after compiling and checks nothing at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class BankType
}
