package no.telsatra.naa.data

/**
 * Times are epoch milliseconds, null when the stop has none.
 */
data class VehicleJourneyStop(
    val stationRef: String,
    val stationName: String,
    val arrivalStationDisplayName: String,
    val departureTime: Long?,
    val newDepartureTime: Long?,
    val arrivalTime: Long?,
    val newArrivalTime: Long?,
    val departureTrack: String?,
    val arrivalTrack: String?,
    val hasPassed: Boolean,
    val arrivalCancelled: Boolean,
    val departureCancelled: Boolean
)
