/*
 * Holds a status code and string payload that only the class itself can reassign.
 */
package com.alsaro.mobile.appinit

class VolleyPacket(status: Int, d: String) {
    var status: Int = status
        private set
    var data: String = d
        private set
}
