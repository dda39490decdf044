/*
 * Describes one departure or arrival: planned and changed times and platforms, status, message,
 * direction and vehicle kind, decoded through kotlinx.serialization.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.datetime.LocalDateTime

/**
 * Only status is a var, so it is the one field that can be changed after decoding.
 */
@Keep
@Serializable
data class TimetableEntry(
    val identifier: String?,
    val lineRef: String?,
    val line: Line?,
    val name: String?,
    val time: LocalDateTime?,
    val newTime: LocalDateTime?,
    val currentServerTime: LocalDateTime?,
    val unknownDelay: Boolean,
    val platform: String?,
    val newPlatform: String?,
    var status: Status,
    val message: String?,
    val messageColor: Int?,
    val messageLevel: MessageLevel?,
    val additionalServices: List<AdditionalService>?,
    val direction: Direction?,
    val stopPoint: Int?,
    val vehicleType: VehicleType?,
)
