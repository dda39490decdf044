/*
 * Wire form of one stop on a vehicle journey, with times as Date objects; VehicleJourneyStop holds
 * the same fields with epoch-millisecond Longs instead.
 */
package no.telsatra.naa.data

import java.util.Date

class TVehicleJourneyStop(
    val stationRef: String,
    val stationName: String,
    val arrivalStationDisplayName: String,
    val departureTime: Date?,
    val newDepartureTime: Date?,
    val arrivalTime: Date?,
    val newArrivalTime: Date?,
    val departureTrack: String?,
    val arrivalTrack: String?,
    val hasPassed: Boolean,
    val arrivalCancelled: Boolean,
    val departureCancelled: Boolean
)
