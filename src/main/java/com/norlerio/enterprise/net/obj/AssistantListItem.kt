/*
 * Assistant entry with its assign_id, name and list of name/value details.
 */
package com.norlerio.enterprise.net.obj

class AssistantListItem {
    var assign_id: String = ""
    var name: String = ""
    var context_data: List<AssistantInfoItem> = emptyList()
}
