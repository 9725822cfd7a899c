/*
 * Holds an entry's extra details: labels, explore and sign-up counts, expiry date and favorite
 * flag.
 */
package com.norlerio.enterprise.net.obj

open class ContextDataInfoExtra {
    var data_label: Array<String> = arrayOf()
    var explore_number: String = ""
    var signup_number: String = ""
    var expire_date: String = ""
    var favorites_flag: Int = 1     // 0|未收藏|1|已收藏
}
