/*
 * Holds a member's assistant items together with their count and member id.
 */
package com.norlerio.enterprise.net.obj

class MyAssistantList {
    var count = 0
    var member_id: String = ""
    var data: List<AssistantListItem> = emptyList()
}
