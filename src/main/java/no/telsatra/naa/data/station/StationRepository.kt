/*
 * Supplies station lists from stored, preloaded and remote sources, and tracks recently used
 * station ids. Reads go through the lazy stations Maybe, which uses the stored list when there is
 * one and otherwise the preloaded set. update fetches remote stations in the background and writes
 * them to the stored source.
 */
package no.telsatra.naa.data.station

import android.util.Log
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.withContext
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.local.DiskDataSource
import no.telsatra.naa.data.station.local.PreloadedStationSource
import no.telsatra.naa.data.station.local.RecentlyUsedStationsPersistor
import no.telsatra.naa.data.station.remote.RemoteStationDataSource

object StationRepository {
    private val remoteDataSource: StationDataSource = RemoteStationDataSource()
    internal val localDataSource: MutableStationDataSource = DiskDataSource(BNNApplication.context)
    internal val preloadedSource: StationDataSource = PreloadedStationSource(BNNApplication.context)
    internal val recentlyUsedStationsPersistor = RecentlyUsedStationsPersistor()

    // Stored stations first, falling back to the preloaded set
    val stations: Maybe<List<Station>> by lazy {
        // concat subscribes to the preloaded source only after the stored one completes without a
        // value; if neither emits, the Maybe completes empty.
        Maybe.concat(
            localDataSource.get(), preloadedSource.get()
        ).firstElement()
    }

    suspend fun getStations(): List<Station> = withContext(Dispatchers.IO) {
        // An empty Maybe yields null, which becomes an empty list.
        stations.awaitSingleOrNull() ?: emptyList()
    }

    suspend fun stationFromRef(stationRef: String?): Station? = withContext(Dispatchers.IO) {
        if (stationRef == null) {
            return@withContext null
        }
        // Returns null when no station id matches or no list is available.
        stations.flattenAsObservable { it }.filter { it.id == stationRef }.firstElement()
            .awaitSingleOrNull()
    }

    fun update() {
        val composite = CompositeDisposable()
        // On failure, set is never called, so the stored list stays as it was.
        composite.add(remoteDataSource.get()
            .subscribeOn(Schedulers.io())
            .subscribe({ stations ->
                localDataSource.set(stations)
            }, {
                Log.e("StationRepository", "Failed to update localDataSource", it)
            }))
    }

    fun addIdToRecentlyUsed(stationId: String) {
        recentlyUsedStationsPersistor.saveStationId(stationId)
    }

    suspend fun getRecentlyUsed(): List<Station> = withContext(Dispatchers.IO) {
        val ids = recentlyUsedStationsPersistor.get()
        // The result follows the station list's order, and ids without a matching station are
        // dropped.
        getStations().filter { station -> station.id in ids }
    }

    suspend fun recentlyUsedIsNotEmpty(): Boolean {
        return getRecentlyUsed().isNotEmpty()
    }

    fun removeRecentlyUsed(stations: List<Station>) {
        recentlyUsedStationsPersistor.removeStationIds(stations)
    }
}
