/*
 * Plain mutable holder of two string fields for one splash entry, both starting empty.
 */
package com.norlerio.enterprise.net.obj

class Splash {
    var pic_sn: String = ""
    var pic = ""
}
