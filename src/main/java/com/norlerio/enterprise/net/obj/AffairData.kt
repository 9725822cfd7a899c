package com.norlerio.enterprise.net.obj

/**
 * The affairs of one day (current_data) and the number of affairs on each marked day
 * (count_data).
 */
class AffairData {
    var current_data: ArrayList<CurrentData> = ArrayList()
    var count_data: ArrayList<CountData> = ArrayList()

    class CurrentData {
        var project_id: String = ""
        /**
         * 1 activity, 2 meeting, 3 schedule.
         */
        var type: Int = 0
        var title: String = ""
        var context: String = ""
        var start: String = ""
        var end: String = ""
    }

    class CountData {
        /**
         * "yyyy-MM-dd".
         */
        var date: String = ""
        var count: String = ""
    }
}
