/*
 * Fetches a vehicle journey by posting the request through a Retrofit service, then maps the
 * response into a VehicleJourney.
 */
package no.telsatra.naa.data.timetable.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.TVehicleJourneyRequest
import no.telsatra.naa.data.VehicleJourney
import no.telsatra.naa.data.timetable.TransportMapper
import no.telsatra.naa.data.timetable.VehicleJourneyDataSource
import no.telsatra.naa.util.retrofit.getRetrofit

class RemoteVehicleJourneyDataSource : VehicleJourneyDataSource{

    /**
     * The Retrofit service is created on first use and reused after that.
     */
    private val service by lazy { getRetrofit().create(VehicleJourneyService::class.java) }

    override fun getVehicleJourney(request: TVehicleJourneyRequest): Maybe<VehicleJourney> {
        return service.getVehicleJourney(request).map {
            // A null stop list is mapped as an empty one, while serviceJourneys is passed to the
            // mapper as it is.
            VehicleJourney(it.identifier,
                TransportMapper.mapVehicleJourneyStops(it.stops ?: emptyList()),
                TransportMapper.mapServiceJourneys(it.serviceJourneys)
            )
        }
    }
}
