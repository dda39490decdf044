/*
 * Holds mutable deviation-notification settings with defaults: a 07:00 to 09:00 window on weekday
 * codes, and delay notices from 5 minutes.
 */
package no.telsatra.naa.data

class DNConfig {
    var enabled: Boolean = false
    var hasOwnTime: Boolean = false
    var fromTime: String = "07:00"
    var toTime: String = "09:00"
    val days: MutableList<String> = mutableListOf("MON", "TUE", "WED", "THU", "FRI")
    var notifyDelay: Boolean = true
    var notifyCancellation: Boolean = true
    var notifyGeneral: Boolean = true
    /**
     * This flag is nullable, unlike most notify flags, so "not set" stays distinct from false.
     */
    var notifyTrackChange: Boolean? = null
    var notifyPlannedDeviation: Boolean = false
    var notifyNotCancelledAnymore: Boolean? = null
    var minimumDelayedMinutes: Int = 5
    var notifyMaxBeforeMinutes: Int = 20
}
