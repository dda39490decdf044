/*
 * Exposes a station's lines by calling a StationLinesService that Retrofit creates on first
 * request, returning its Maybe unchanged.
 */
package no.telsatra.naa.data.filter.remote

import io.reactivex.Maybe
import no.telsatra.naa.util.retrofit.getRetrofit

class RemoteStationLinesDataSource {

    private val service: StationLinesService by lazy {
        getRetrofit().create(
            StationLinesService::class.java
        )
    }

    fun getLinesForStation(stationId: String): Maybe<TStationLinesResponse> {
        return service.getStationLines(stationId)
    }
}
