/*
 * Builds a Call returning ResponseSimple for the given Boolean flag.
 */
package com.norlerio.enterprise.ui.view

import com.norlerio.enterprise.net.core.Call
import com.norlerio.enterprise.net.core.ResponseSimple

interface FavRequestCreator {
    fun onCreate(isFav: Boolean): Call<ResponseSimple>
}
