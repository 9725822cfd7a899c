/*
 * Holds one picture URL in an entry's style picture list.
 */
package com.norlerio.enterprise.net.obj

open class DataStylePic {
    var pic_url: String = ""
}
