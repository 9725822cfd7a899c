/*
 * Holds a company's id, name and its name/value info entries.
 */
package com.norlerio.enterprise.net.obj

class CompanyItem {
    var company_id = ""
    var company = ""
    var context_data = listOf<CompanyItemInfoItem>()
}
