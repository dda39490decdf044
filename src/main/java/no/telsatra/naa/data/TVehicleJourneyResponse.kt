/*
 * Wire form of a vehicle journey reply on TBaseResponse; either list can be null.
 */
package no.telsatra.naa.data

class TVehicleJourneyResponse(
    val identifier: String,
    val stops: List<TVehicleJourneyStop>?,
    val serviceJourneys: List<TServiceJourney>?
) : TBaseResponse()
