/*
 * Carries a count, a member id and a list of company items.
 */
package com.norlerio.enterprise.net.obj

/**
 * 我的组织列表返回结果
 */
class MyCompanyList {
    var count = 0
    var member_id: String = ""
    var data: List<CompanyItem> = emptyList()
}
