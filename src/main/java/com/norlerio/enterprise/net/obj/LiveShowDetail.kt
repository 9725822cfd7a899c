/*
 * Inherits everything from ActivityDetail and adds no members of its own.
 */
package com.norlerio.enterprise.net.obj

class LiveShowDetail : ActivityDetail() {

}
