/*
 * Fetches stations from the backend's station list endpoint through a lazily built Retrofit
 * service and maps the response into Station objects.
 */
package no.telsatra.naa.data.station.remote

import android.util.Log
import io.reactivex.Maybe
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.StationDataSource
import no.telsatra.naa.data.timetable.TransportMapper
import no.telsatra.naa.util.retrofit.getRetrofit

class RemoteStationDataSource : StationDataSource {

    private val service: StationService by lazy {
        getRetrofit().create(StationService::class.java)
    }

    override fun get(): Maybe<List<Station>> {
        // This log runs when get is called, while the request starts only on subscription.
        Log.d("STATION", "Fetching from remote")
        return service.getStations().map { response ->
            TransportMapper.mapStations(response.stations)
        }
    }

}
