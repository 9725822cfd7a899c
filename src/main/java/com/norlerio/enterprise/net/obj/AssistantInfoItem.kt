/*
 * Name and value pair, one entry of AssistantListItem.context_data.
 */
package com.norlerio.enterprise.net.obj

class AssistantInfoItem {
    var name: String = ""
    var value: String = ""
}
