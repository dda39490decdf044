package no.telsatra.naa.data

import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * A station's departures and arrivals as mapped from one server response; updatedAt is when the
 * mapping ran, in epoch milliseconds. Saved in activity state and on disk, so it serializes.
 */
class Timetable(
    val stationRef: String,
    val departures: List<TimetableEntry>,
    val arrivals: List<TimetableEntry>,
    val updatedAt: Long
) : Serializable {
    /**
     * True once the timetable is older than the repository's refresh would let it get: with a
     * refresh every 30 s, two minutes means several refreshes failed.
     */
    val isExpired: Boolean
        get() = System.currentTimeMillis() - updatedAt > TimeUnit.MINUTES.toMillis(2)
}
