/*
 * Holds one station's departure and arrival entries, decoded through kotlinx.serialization, plus
 * the time they were updated.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.datetime.LocalDateTime

@Keep
@Serializable
data class Timetable(
    val stationRef: String? = "",
    val departures: List<TimetableEntry>,
    val arrivals: List<TimetableEntry>,
    val updatedAt: LocalDateTime
)
