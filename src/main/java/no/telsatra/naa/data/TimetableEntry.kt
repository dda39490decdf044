package no.telsatra.naa.data

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One departure or arrival. Times are epoch milliseconds; newTime is 0 when there is none.
 */
class TimetableEntry(
    val identifier: String,
    val lineRef: String?,
    val name: String,
    val time: Long,
    val newTime: Long,
    val unknownDelay: Boolean,
    val platform: String,
    val newPlatform: String?,
    val operator: Operator,
    val status: Status,
    val message: String?,
    val messageColor: Int?,
    val messageLevel: MessageLevel?,
    val additionalServices: List<AdditionalService>?,
    val serviceJourneys: List<ServiceJourney>?,
    val via: List<Via>,
    val trainPartsDescription: String,
    val trainParts: List<TrainParts>,
    val direction: Direction?,
    val stopPoint: Int?,
    val vehicleType: VehicleType?,
    val showMessageInTimetableItemViewVertical: Boolean = true
) : Serializable {
    /**
     * The scheduled date, the form the service journey endpoint takes.
     */
    val serviceJourneyDate: String
        get() = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(time))
}
