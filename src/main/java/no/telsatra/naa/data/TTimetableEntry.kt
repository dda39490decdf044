/*
 * Describes one arrival or departure row, with a required identifier, name, time, platform and
 * operator, plus nullable newTime, newPlatform and status, a colored message, services, service
 * journeys, via stops, train parts and direction.
 */
package no.telsatra.naa.data

import java.util.Date

class TTimetableEntry(
    val identifier: String,
    val lineRef: String?,
    val name: String,
    val time: Date,
    val newTime: Date?,
    val unknownDelay: Boolean,
    val platform: String,
    val newPlatform: String?,
    val operator: String,
    val status: String?,
    val message: String?,
    val messageColorHex: String?,
    val messageLevel: String?,
    val additionalServices: List<String>?,
    val serviceJourneys: List<TServiceJourney>?,
    val via: List<TVia>?,
    val trainPartsDescription: String?,
    val trainParts: List<TTrainParts>?,
    val direction: String?,
    val stopPoint: Int?,
    val type: String?
)
