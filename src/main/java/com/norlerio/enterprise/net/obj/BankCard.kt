/*
 * Bank card fields, all strings defaulting to empty strings.
 */
package com.norlerio.enterprise.net.obj

class BankCard {
    var bank_logo: String = ""
    var bank_name: String = ""
    var bank_type_name: String = ""
    var bank_type: String = ""
    var card_id: String = ""
    var member_id: String = ""
}
