/*
 * Contract for loading a vehicle journey for a request as an RxJava Maybe, which may complete
 * empty.
 */
package no.telsatra.naa.data.timetable

import io.reactivex.Maybe

import no.telsatra.naa.data.TVehicleJourneyRequest
import no.telsatra.naa.data.VehicleJourney

interface VehicleJourneyDataSource {
    fun getVehicleJourney(request: TVehicleJourneyRequest): Maybe<VehicleJourney>
}
