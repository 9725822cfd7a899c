/*
 * Mutable holder that groups a list of Splash entries with three string fields, all starting
 * empty.
 */
package com.norlerio.enterprise.net.obj

import java.util.ArrayList

class SplashResponse {
    var pic_splash: ArrayList<Splash> = ArrayList()
    var mac: String = ""
    var footer_menu_four = ""
    var footer_menu_two: String = ""
}
