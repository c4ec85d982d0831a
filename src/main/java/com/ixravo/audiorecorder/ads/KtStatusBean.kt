/*
 * Mutable holder of a status flag, two Long values and two strings.
 */
package com.ixravo.audiorecorder.ads

class KtStatusBean {
    var status: Boolean = false
    var times: Long = 0
    var change_times: Long = 0
    var ad_origin: String = ""
    var ad_percent: String = ""
}
