/*
 * Holds the settings of one push subscription: a station reference, lines, weekdays, a
 * fromTime–toTime window as strings, lead and minimum-delay minutes, and one flag per kind of
 * change to notify about.
 */
package no.telsatra.naa.data

class TPushSubscription(
    val id: String,
    val stationRef: String,
    val lines: List<TLineRef>,
    val notifyBeforeMinutes: Int,
    val daysOfWeek: List<String>,
    val notifyDelay: Boolean,
    val notifyCancellation: Boolean,
    val notifyGeneral: Boolean,
    val notifyPlannedDeviation: Boolean,
    val notifyNotCancelledAnymore: Boolean,
    val notifyTrackChange: Boolean,
    val minimumDelayedMinutes: Int,
    val fromTime: String,
    val toTime: String,
    val isDefault: Boolean,
    val status: String
)
