/*
 * Retrofit GET declaration placing the station id in the path, returning a Maybe.
 */
package no.telsatra.naa.data.filter.remote

import io.reactivex.Maybe
import retrofit2.http.GET
import retrofit2.http.Path

interface StationLinesService {
    @GET("/api/station/{station_ref}/lines")
    fun getStationLines(@Path("station_ref") stationId: String): Maybe<TStationLinesResponse>
}
