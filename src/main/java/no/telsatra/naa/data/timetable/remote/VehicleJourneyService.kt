/*
 * Retrofit interface that POSTs a vehicle journey request as the body and returns the parsed
 * response as a Maybe.
 */
package no.telsatra.naa.data.timetable.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.TVehicleJourneyRequest
import no.telsatra.naa.data.TVehicleJourneyResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface VehicleJourneyService{

    @POST("api/vehicle/journey")
    fun getVehicleJourney(@Body request: TVehicleJourneyRequest): Maybe<TVehicleJourneyResponse>

}
