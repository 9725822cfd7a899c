/*
 * Banner picture fields and ids, open so it can be subclassed.
 */
package com.norlerio.enterprise.net.obj

open class BannerInfo {
    var pic_url: String = ""
    var pic: String = ""
    var model_id: String = ""
    var project_id: String = ""
}
