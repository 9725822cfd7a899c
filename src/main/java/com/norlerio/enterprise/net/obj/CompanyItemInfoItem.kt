/*
 * Holds one name/value pair listed under a company's info entries.
 */
package com.norlerio.enterprise.net.obj

class CompanyItemInfoItem {
    var name = ""
    var value = ""
}
