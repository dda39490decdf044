/*
 * Finds the nearest station and hands its timetable, or an error, to a callback wrapped in Result.
 * refreshTimeTable stores the callback, starts a five-second timeout thread and listens on
 * CloseStationsProvider. The first station list stops the timeout and the listener, picks the
 * first station and loads its active filter lines. Then a cached timetable is returned if it has
 * not expired, or a fresh one is downloaded on an io thread and reported on the main thread. The
 * shutdown flag, set when the timeout fires, makes later stages skip the callback; this object's
 * lock settles the race between timeout and arrival.
 */
package no.telsatra.naa.widget

import android.content.Context

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeoutException

import kotlin.concurrent.thread

import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.timetable.TimetableRepository
import no.telsatra.naa.data.timetable.TimetableService
import no.telsatra.naa.data.timetable.TransportMapper
import no.telsatra.naa.position.CloseStationsProvider
import no.telsatra.naa.util.Result
import no.telsatra.naa.util.retrofit.getRetrofit

private typealias CloseStationCallback = (result: Result<Timetable>) -> Unit

class WidgetTimetableRequester {

    /**
     * The Retrofit service is created lazily, on the first download.
     */
    private val service: TimetableService by lazy {
        getRetrofit().create(TimetableService::class.java)
    }

    private lateinit var callback: CloseStationCallback

    private var closeStationsProvider: CloseStationsProvider? = null

    private var downloadDisposable: Disposable? = null

    private var locationTimeoutThread: Thread? = null

    /**
     * Number of active filter lines for the last loaded station, set before the cache lookup or
     * download.
     */
    var filteredLines = 0

    private var shutdown = false

    /**
     * Assigned when the first station list arrives; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closestStation: Station

    /**
     * Must run before any later stage, since those read the lateinit callback it stores.
     */
    fun refreshTimeTable(context: Context, callback: CloseStationCallback) {
        this.callback = callback

        val closeStationsProvider = CloseStationsProvider(context)

        // Gives up when no position arrives within five seconds
        locationTimeoutThread = thread(start = true) {
            try {
                Thread.sleep(5000L)
                // Stations that came as the sleep ended interrupted this thread under the same lock.
                synchronized(this) { if (Thread.interrupted()) return@thread; shutdown() }
                callback.invoke(Result(TimeoutException("position")))
            } catch (ignored: Exception) {
            }
        }

        closeStationsProvider.startListener(1) {
            closeStationsChanged(it)
        }
        // Asks the provider to send the stations it already knows, so the listener can fire
        // without waiting for a new position.
        closeStationsProvider.broadcastCurrentCloseStations()

        this.closeStationsProvider = closeStationsProvider
    }

    /**
     * Stops listening and cancels any running download; the callbacks at the later stages check
     * the flag set here.
     */
    private fun shutdown() {
        shutdown = true
        closeStationsProvider?.stopListener()

        downloadDisposable?.dispose()
    }

    /**
     * The first element is taken as the closest station, so an empty list throws
     * IndexOutOfBoundsException.
     */
    private fun closeStationsChanged(stations: List<Station>) {
        // Stops the timeout as soon as any station list arrives; after a timeout the list is ignored.
        synchronized(this) { if (shutdown) return; locationTimeoutThread?.interrupt() }
        closeStationsProvider?.stopListener()

        closestStation = stations[0]

        FilterRepository.getLinesForStation(closestStation) { stationWithLines ->
            if (!shutdown) {
                loadTimetable(stationWithLines)
            }
        }
    }

    private fun loadTimetable(station: FilteredStation) {
        val activeLines = station.activeFilterLines
        filteredLines = activeLines.size
        // The cache is looked up by both station and active lines; a missing or expired entry
        // triggers a download.
        val cached = TimetableRepository.getLatestTimetableFromCache(closestStation, activeLines)
        if (cached == null || cached.isExpired) {
            downloadTimetable(closestStation, activeLines)
        } else {
            callback.invoke(Result(cached))
        }
    }

    /**
     * blockingGet runs inside fromCallable on an io thread, and both mapping directions go through
     * TransportMapper. A success or an error is wrapped in Result and delivered on the main
     * thread, unless shutdown has been set.
     */
    private fun downloadTimetable(station: Station, selectedLines: List<Filter>) {
        downloadDisposable = Single.fromCallable {
            TransportMapper.map(service.getTimetableForStation(TransportMapper.map(station, selectedLines)).blockingGet())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (!shutdown) {
                        callback.invoke(Result(it))
                    }
                },
                {
                    if (!shutdown) {
                        callback.invoke(Result(it))
                    }
                }
            )
    }
}
