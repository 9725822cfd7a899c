/*
 * Version check response holding the version, url and update notice.
 */
package com.norlerio.enterprise.net.obj

class CheckVersionResp {
    var version :String = ""
    var url: String = ""
    var context: String = ""       //更新公告
}
