/*
 * Reports the nearest stations to a callback as the device moves. startListener stores the limit
 * and callback, starts location updates that come back through locationChanged, and loads the
 * station list on an IO thread with delivery on the main thread. A loaded list, or a move of at
 * least 200 m, runs filter. filter computes each station's distance, sorts by it and passes the
 * closest maxStations to the consumer. stopListener cancels the load and stops location updates.
 */
package no.telsatra.naa.position

import android.content.Context
import android.location.Location
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.StationRepository

class CloseStationsProvider(val context: Context): LocationConsumer {
    /**
     * This is only read in filter once stations is non-empty, and stations only fills through the
     * fetch started by startListener, so it is always assigned first.
     */
    private lateinit var consumer: (List<Station>)-> Unit
    /**
     * The provider receives this object as its LocationConsumer, which is how updates reach
     * locationChanged.
     */
    private var locationProvider: LocationProvider = LocationProvider(context, this)
    private var stations = emptyList<Station>()
    private var maxStations: Int = 3
    var isListenerStarted: Boolean = false
    /**
     * This is the reference point for the distance threshold. It only moves when a refresh
     * happens.
     */
    private var lastKnownLocation: Location? = null
    private var disposable: Disposable? = null


    fun startListener(maxStations: Int, consumer: (List<Station>) -> Unit) {
        isListenerStarted = true
        this.maxStations = maxStations
        this.consumer = consumer
        locationProvider.startListener()
        fetch()
    }

    fun hasLocation(): Boolean = lastKnownLocation != null || locationProvider.currentBestLocation != null

    fun broadcastCurrentCloseStations() = filter()

    private fun fetch() {
        // Disposing the previous subscription keeps repeated startListener calls from leaving two
        // loads delivering results.
        disposable?.dispose()
        disposable = StationRepository.stations
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { Log.d(TAG, "Loading stations failed") }
                .subscribe(
                        {result -> setStations(result)},
                        { throwable -> Log.e(TAG, "Loading stations failed", throwable) }
                )
    }

    fun stopListener() {
        disposable?.dispose()
        locationProvider.stopListener()
        isListenerStarted = false
    }

    private fun setStations(stations: List<Station>) {
        this.stations = stations
        filter()
    }

    override fun locationChanged(newLocation: Location) {
        var needRefresh = false
        Log.d(TAG, "New location : "+newLocation)
        // Small moves do not replace the reference point, so drift adds up. Two 150 m steps in the
        // same direction are 300 m from the reference, and the second step triggers a refresh.
        if (lastKnownLocation != null) {
            val difference = lastKnownLocation!!.distanceTo(newLocation)
            if (difference < MIN_DISTANCE_CHANGE_BEFORE_REFRESH) {
                Log.d(TAG, "Moved only ${difference} meters. Skipping update")
            } else {
                lastKnownLocation = newLocation
                needRefresh = true
            }
        } else {
            lastKnownLocation = newLocation
            needRefresh = true
        }
        if (needRefresh) {
            Log.d(TAG, "Refreshing: "+newLocation)
            filter()
        }
    }

    private fun filter() {
        if (lastKnownLocation == null) {
            // Until a location update has arrived, filter falls back to the provider's best known
            // location.
            lastKnownLocation = locationProvider.currentBestLocation
        }
        // With no stations or no location, nothing is sent to the consumer.
        if (!stations.isEmpty() && lastKnownLocation != null) {
            calculateDistanceToUser(lastKnownLocation!!)
            // Stations without coordinates keep whatever distanceToUser they already held.
            var calculated = stations.sortedBy { station -> station.distanceToUser }
            // For example, 10 stations with maxStations 3 give the three nearest.
            consumer(if (calculated.size > maxStations) calculated.subList(0, maxStations) else calculated)
        }
    }

    private fun calculateDistanceToUser(userLocation: Location) {
        // map is used only for its side effect and its result is discarded. The distances are
        // written into the Station objects themselves.
        stations.map { station ->
            val lat = station.lat
            val lng = station.lng
            if (lat != null && lng != null) {
                val location = Location("")
                location.latitude = lat.toDouble()
                location.longitude = lng.toDouble()
                station.distanceToUser = userLocation.distanceTo(location)
            }

        }
    }

    companion object {
        const val TAG = "CloseStationsProvider"
        /**
         * The value is in meters, the unit Location.distanceTo returns.
         */
        const val MIN_DISTANCE_CHANGE_BEFORE_REFRESH = 200
    }
}
