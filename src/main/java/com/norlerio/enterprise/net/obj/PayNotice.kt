/*
 * A plain holder of two nullable strings, both of which start as null.
 */
package com.norlerio.enterprise.net.obj

class PayNotice {
    var model_id: String? = null
    var context: String? = null
}
