/*
 * Callback given a selected position that returns a Boolean result.
 */
package com.norlerio.enterprise.ui.view

interface OnItemSelectedListener {
    fun onSelected(position: Int): Boolean
}
