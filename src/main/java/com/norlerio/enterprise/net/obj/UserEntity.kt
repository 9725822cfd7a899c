package com.norlerio.enterprise.net.obj

class UserEntity {
    var member_id:String?=null
    var user_name:String?=null
    var user_mobile:String?=null
    /**
     * Stays -1 until it is assigned, as UserID and UserSig stay empty.
     */
    var SDKAppID: Int = -1 // 开通IM即可在 IM 控制台 的基础配置中看到 SDKAppID
    var UserID: String = "" // User表的memberId // 用户 ID,可以是数字、字母、下划线组合
    var UserSig: String = ""// 用户签名
}
