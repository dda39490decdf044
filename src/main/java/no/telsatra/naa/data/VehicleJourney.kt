/*
 * A vehicle journey: its stops with epoch-millisecond times, plus optional service journeys.
 */
package no.telsatra.naa.data

class VehicleJourney(
    val identifier: String,
    val stops: List<VehicleJourneyStop>,
    val serviceJourneys: List<ServiceJourney>?
)
