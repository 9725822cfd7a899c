/*
 * Holds the home screen payload: a navigation object and four lists of announcements, top items,
 * content and orders that start empty, with Announce and OrderData as plain string records whose
 * fields default to empty.
 */
package com.norlerio.enterprise.net.obj

open class HomeResponse {


    // For Home
    var navigation = Navigation()
    var announce = arrayListOf<Announce>()
    var top_data = arrayListOf<TopData>()
    var context_data = arrayListOf<ContextData>()
    var order_data = arrayListOf<OrderData>()

    /**
     * Announce carries model_id and data_id besides its display text, while OrderData has only its
     * own order_id.
     */
    open class Announce {
        var announce_id: String = ""
        var announce_type_name: String = ""
        var announce_type_colour: String = ""
        var announce_title: String = ""
        var announce_introduction: String = ""
        var announce_source: String = ""
        var announce_time: String = ""
        var model_id: String = ""
        var data_id: String = ""
    }

    class OrderData {
        var order_id: String = ""
        var order_type_name: String = ""
        var order_type_colour: String = ""
        var order_title: String = ""
        var order_introduction: String = ""
        var order_source: String = ""
        var order_time: String = ""
    }
}
