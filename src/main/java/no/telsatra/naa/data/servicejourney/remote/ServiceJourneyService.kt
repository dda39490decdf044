/*
 * Declares the Retrofit GET for one journey, with the id in the path and the date as a query
 * parameter.
 */
package no.telsatra.naa.data.servicejourney.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.TServiceJourneyResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ServiceJourneyService {
    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path.
     */
    @GET("api/service/journey/{journeyId}")
    fun getServiceJourney(
        @Path("journeyId") journeyId: String,
        @Query("date") date: String
    ): Maybe<TServiceJourneyResponse>
}
