package com.norlerio.enterprise.net.obj

/**
 * What a share shows: a web page (url, title, context as the description, img) or a mini
 * program (path and userName as well).
 */
class ShareEntity {
    var model_id: String = ""
    var url: String = ""
    var title: String = ""
    var context: String = ""
    var img: String = ""
    var path: String = ""
    var userName: String = ""
}
