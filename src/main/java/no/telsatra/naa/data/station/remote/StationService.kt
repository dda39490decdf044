/*
 * Retrofit declaration of the GET request that returns the station response as a Maybe.
 */
package no.telsatra.naa.data.station.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.TStationResponse
import retrofit2.http.GET

@JvmSuppressWildcards
interface StationService {

    @GET("api/station/list")
    fun getStations(): Maybe<TStationResponse>

}
