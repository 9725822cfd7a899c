/*
 * Holds setup lambdas for one view type; applyTo runs each in order.
 */
package com.norlerio.enterprise.framework.dsllayout

import android.view.View

class Style<T : View>(private vararg val params : T.() -> Unit) {
    fun applyTo(t: T) = params.forEach { it(t) }
}
