/*
 * Holds one timetable row: the original and changed time and platform, status and message details,
 * and nested journeys, via stops and train parts.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
data class TTimetableEntry(
    val identifier: String?,
    val lineRef: String?,
    val name: String?,
    val time: String?,
    val newTime: String?,
    val currentServerTime: String?,
    val unknownDelay: Boolean,
    val platform: String?,
    val newPlatform: String?,
    val platformSectors: TPlatformSectors?,
    val operator: String?,
    val status: String?,
    val message: String?,
    val messageColorHex: String?,
    val messageLevel: String?,
    val additionalServices: List<String>?,
    val serviceJourneys: List<TServiceJourney>?,
    val showMessageInVerticalTimetable: Boolean,
    val via: List<TVia>?,
    val trainParts: List<TTrainPart>?,
    val trainPartsDescription: String?,
    val direction: String?,
    val stopPoint: Int?,
    val type: String?
)
