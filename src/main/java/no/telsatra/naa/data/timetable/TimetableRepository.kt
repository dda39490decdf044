package no.telsatra.naa.data.timetable

import android.util.Log
import java.util.concurrent.TimeUnit
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.TStationFilter
import no.telsatra.naa.data.TStationListTimetableRequest
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.timetable.local.TimetableDiskDataSource
import no.telsatra.naa.util.BNNBus
import no.telsatra.naa.util.CacheUpdated
import no.telsatra.naa.util.updateWidget
import no.telsatra.naa.util.retrofit.getRetrofit

/**
 * All network requests must run on background thread
 */
object TimetableRepository {

    private const val TAG = "TimetableRepository"

    /**
     * The loop refreshes every 30 s, or 10 s after a failed refresh.
     */
    private const val REFRESH_INTERVAL = 30000L //30 sec
    private const val REFRESH_ERROR_INTERVAL = 10000L //10 sec
    /**
     * A request not repeated within 2 minutes is dropped on the next refresh.
     */
    private const val OUTDATE_TIME_MINUTES = 2L
    /**
     * Entries more than 10 minutes in the past are cut from disk fallbacks.
     */
    private const val KEEP_POLICY_MINUTES = 10L

    private val localDataSource = TimetableDiskDataSource()

    /**
     * Keyed by TimeTableRequest.hashCode(), and guarded by cacheLock.
     */
    private val activeTimetableMap = LinkedHashMap<Int, TimeTableRequest>()
    private val cacheLock = Object()

    private val service: TimetableService by lazy {   getRetrofit().create(TimetableService::class.java) }


    private var engine: EngineThread? = null


    private fun startCacheRefresh() {

        val refreshThreadLauncher = object : Runnable {

            override fun run() {
                // This cast holds because this runnable is only handed to EngineThread below.
                val currThread = Thread.currentThread() as EngineThread
                var sleepTime: Long = REFRESH_INTERVAL
                Log.i(TAG, "Started timetable cache refresh-thread ${currThread.hashCode()}")
                while (currThread.keepRunning) {
                    // lets sleep before fetching new information
                    try {
                        // stopCacheRefresh interrupts this sleep, and the loop then sees
                        // keepRunning as false and exits.
                        Thread.sleep(sleepTime)
                    } catch (sleepException: Exception) {
                        // Waking up from sleep can never be a problem
                    }
                    // Checked again because stopCacheRefresh may have run during the sleep.
                    if (currThread.keepRunning) {
                        try {
                            refreshTimeTables()
                            sleepTime = REFRESH_INTERVAL
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                            if (currThread.keepRunning) Log.e(TAG, "**** Refreshing timetable cache failed :$ex")
                            // After a failure the next try comes sooner.
                            sleepTime = REFRESH_ERROR_INTERVAL
                        }
                    }
                    // refreshTimeTables may have stopped this thread when no stations were left,
                    // so no broadcast is sent then.
                    if (currThread.keepRunning) {
                        try {
                            Log.i(TAG, "**** Broadcasting cache refresh done")
                            // A null station id means every station was refreshed, unlike the
                            // per-station event sent after a cache miss.
                            BNNBus.publish(CacheUpdated(null)) // refresh on all
                            updateWidget(BNNApplication.context)
                        } catch (ex: Exception) {
                            Log.e(TAG, "Publish on BNNBus failed!", ex)
                        }
                    }
                }
                Log.i(TAG, "Timetable cache refresh-thread ${currThread.hashCode()} stopped")
            }
        }

        engine = EngineThread(refreshThreadLauncher, "TimetableRepo")
        engine?.start()
    }

    /**
     * This locks the repository object, the same monitor the start check uses, so a stop and a
     * restart don't interleave.
     */
    @Synchronized
    private fun stopCacheRefresh() {
        Log.i(TAG, "Stopping timetable cache refresh-thread ${engine?.hashCode()}")
        // keepRunning is cleared before the interrupt, so the woken thread leaves its loop.
        engine?.keepRunning = false
        engine?.interrupt()
    }

    //Need retrofit
    //Runs on the background thread
    private fun refreshTimeTables() {
        // Example: at 12:00:00, requests last made before 11:58:00 are removed.
        val outDatedLimit = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(OUTDATE_TIME_MINUTES)

        val listOfForRemoval = ArrayList<Int>()
        val sendList = ArrayList<TStationFilter>()
        val mapOfStationId = mutableMapOf<String, TimeTableRequest>()

        // The work list is built under the lock, so the network call below runs without holding
        // cacheLock.
        synchronized(cacheLock) {
            activeTimetableMap.entries.forEach {
                val key = it.key
                val timeTableReq = it.value
                if (timeTableReq.lastTimeRequested < outDatedLimit) {
                    Log.i(TAG, "*** Removing un-requested cached station : $timeTableReq")
                    listOfForRemoval.add(key)
                } else {
                    sendList.add(TransportMapper.mapStationFilter(timeTableReq.stationId, timeTableReq.filters))
                    mapOfStationId[timeTableReq.stationId] = timeTableReq
                }
            }
            // Removal happens after the iteration, so the map isn't modified while it is being
            // walked.
            listOfForRemoval.forEach { activeTimetableMap.remove(it) }

            // The thread stops itself here, and the next fetch restarts it because keepRunning is
            // now false. This runs under cacheLock, where a fetch checks the thread and adds its
            // request, so no request is added between the empty check and the stop.
            if(sendList.isEmpty()) {
                Log.i(TAG, "No stations left, shutting down refresh...")
                stopCacheRefresh()
                return
            }
        }
        Log.i(TAG, "*** Starting cache refresh ...")

        val response = service.getTimetableForStations(TStationListTimetableRequest(sendList)).blockingGet()
        val processedStations = HashSet<String>()
        response.timetables?.forEach { timetable ->
            timetable.station?.id?.let { stationId ->
                if (processedStations.contains(stationId))
                    // This aborts the rest of the pass, and the loop retries after the error
                    // interval. Timetables handled before the duplicate stay written.
                    throw IllegalStateException("Duplicated station : $stationId")
                processedStations.add(stationId)
                val matchingTimeTable = mapOfStationId[stationId]
                matchingTimeTable?.let { timeTableReq ->
                    val mapped = TransportMapper.map(timetable)
                    // The timetable goes to disk before the in-memory entry is updated.
                    updateLocalDataSource(mapped)
                    synchronized(cacheLock) {
                        Log.i(TAG, "**** Cache updated for station : $timeTableReq")
                        timeTableReq.lastTimetable = mapped
                    }
                } ?: Log.e(TAG, "Returned station-id \"$stationId\" does not exists in requestMap")
            } ?: Log.e(TAG, "Returned timetable has no station or no station-id. Timetable.station=${timetable.station}")
        }
    }

    /**
     * Simple method to fetch timetable within cache.
     *
     * The timetable is checked for being in cache and if it is
     * not a request to the server will be initiated asynchronously.
     *
     * If cache miss return is null
     */
    fun fetchTimetableFromCacheOrServer(requester: String, station: Station, filter: List<Filter>): Timetable? {

        synchronized(cacheLock) {

            //Start engine if not one is running
            synchronized(this) {
                //Start the cache repeat engine
                if(engine == null  || !engine!!.isAlive || !engine!!.keepRunning) {
                    // A new thread starts when none exists, the old one died, or it was told to stop.
                    startCacheRefresh()
                }
            }

            //Get or add the cache entry to the map of active requests
            val request = TimeTableRequest(station.id, filter.filter { it.selected }).let { request ->
                val hashCode = request.hashCode()
                // An existing entry is kept so its lastTimetable survives, and only its request
                // time is renewed. Only selected filters form the key; another request with the
                // same hash takes the entry over.
                activeTimetableMap[hashCode]?.takeIf { it == request }?.apply { lastTimeRequested = System.currentTimeMillis() } ?: run {
                    request.also { activeTimetableMap[hashCode] = it }
                }
            }

            // Check cache for data ...
            val timetable = request.lastTimetable
            // We do our cleaning of stations after timetable is collected
            // It probably don't make sense to remove unused if returning null (delaying this)
            removeDuplicateStations(request)

            // Duplicates for this station are already gone, so only this request stays refreshed.
            timetable ?: run {
                Log.i(TAG, "**** Cache MISS for $requester on station : $request")

                //Download asynchronously
                Thread {
                    try {
                        downloadTimetable(station, filter)?.also {
                            synchronized(cacheLock) {
                                Log.i(TAG, "**** Cache updated (from cache miss) for station : $request")
                                // Note we need to update the actual activeTimeTable entry-state for this station
                                request.lastTimetable = it
                                BNNBus.publish(CacheUpdated(station.id))
                            }
                        }
                    } catch (ex: Throwable) {
                        // lastTimetable stays null, so the next call is another miss and starts
                        // another download.
                        Log.e(TAG, "Downloading timetable failed", ex)
                    }
                }.also { it.start() }
                //Return null, an event is posted on BNNBus when the download succeeds
                return null
            }

            //Return the cached timetable, even if it is expired
            val expired = if (timetable.isExpired) "  expired" else ""
            // Expired timetables are still returned, and the caller decides what to show.
            Log.i(TAG, "**** Cache HIT for $requester on station : $request $expired")

            return timetable
        }
    }

    /**
     * Returns the timetable from cache if present.
     *
     * The method does NOT do any request the passive method [fetchTimetableFromCacheOrServer] must be
     * used once before using this method.
     */
    fun getLatestTimetableFromCache(station: Station, filter: List<Filter>): Timetable? {
        synchronized(cacheLock) {
            // The key must be built exactly as in fetchTimetableFromCacheOrServer: selected
            // filters only, in the same order.
            val request = TimeTableRequest(station.id, filter.filter { it.selected })
            return activeTimetableMap[request.hashCode()]?.takeIf { it == request }?.lastTimetable
        }
    }

    fun removeTimetableRequestFromCache(station: Station, filter: List<Filter>): Timetable? {
        synchronized(cacheLock) {
            val request = TimeTableRequest(station.id, filter.filter { it.selected })
            val hashCode = request.hashCode()
            // Once the map is empty, the refresh thread stops on its next pass.
            return activeTimetableMap[hashCode]?.takeIf { it == request }
                ?.also { activeTimetableMap.remove(hashCode) }?.lastTimetable
        }
    }

    //Note, this method must be called while holding cacheLock
    private fun removeDuplicateStations(timeTableRequest: TimeTableRequest) {
        // The map is copied first, so entries can be removed during the loop. Only the entry with
        // this request's key survives for the station.
        activeTimetableMap.toList().filter { it.second.stationId == timeTableRequest.stationId }.forEach {
            if (it.first != timeTableRequest.hashCode()) {
                Log.i(TAG, "*** Removing duplicated cached station : ${activeTimetableMap[it.first]}")
                activeTimetableMap.remove(it.first)
            }
        }
    }

    /**
     * Fetches the time table synchronously from the network. If that fails, it attempts to load a
     * cached, persisted one from the local data source.
     */
    private fun downloadTimetable(station: Station, filter: List<Filter>): Timetable? {
        try {
            // If the request fails, the disk copy is used instead.
            var timetable = TransportMapper.map(service.getTimetableForStation(TransportMapper.map(station, filter)).blockingGet())

            // Departures may be missing, doing an additional retry
            if (timetable.departures.isEmpty()) {
                // There is one retry only, and its result is kept even if departures are still
                // empty.
                timetable = TransportMapper.map(service.getTimetableForStation(TransportMapper.map(station, filter)).blockingGet())
            }
            // Write the timetable to the local data source
            updateLocalDataSource(timetable)
            return timetable
        } catch (ex: Exception) {
            Log.w(TAG, "Downloading time table for station ${station.id} failed : $ex")
            //Get from disk, only if exists, if not present this will return null
            return getTimetableFromLocalSource(station)
        }
    }

    /**
     * Attempts to read time table from local storage.
     *
     * @return timetable - Null if no matching data was stored.
     */
    private fun getTimetableFromLocalSource(station: Station): Timetable? {
        // The disk copy is keyed by station id alone, so the filters play no part here.
        val timetable = localDataSource.loadFromFile(station.id)
        return timetable?.let {

            // Get (filtered) disk values
            //Note when loading from local storage the timestamp is kept
            val modified = Timetable(station.id,
                    getFilteredTimetableEntries(timetable.departures),
                    getFilteredTimetableEntries(timetable.arrivals),
                    timetable.updatedAt)
            // The trimmed copy is written back with the original updatedAt, so its age is not
            // reset.
            updateLocalDataSource(modified)
            modified
        }
    }

    /**
     * Returns just the entries that are not outdated.
     */
    private fun getFilteredTimetableEntries(timetableEntries: List<TimetableEntry>): List<TimetableEntry> =
        timetableEntries.filter { timetableEntry -> actionsIsNotOutdated(timetableEntry) }

    /**
     * Returns whether an actions about a ride is not too old to display, based on arrival/departure
     * time.
     *
     * @param timetableEntry An entity about a ride.
     */
    private fun actionsIsNotOutdated(timetableEntry: TimetableEntry): Boolean {
        // Example: at 12:00 an entry timed 11:49 is dropped, and one timed 11:51 is kept.
        val earliestAllowed = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(KEEP_POLICY_MINUTES)
        // For cancelled rides, or when no new time is set (zero or less), the scheduled time is
        // used.
        if (timetableEntry.status === Status.CANCELLED || timetableEntry.newTime <= 0) {
            // Compare with scheduled time
            if (timetableEntry.time < earliestAllowed)
                return false
        } else {
            // Compare with updated time
            if (timetableEntry.newTime < earliestAllowed)
                return false
        }

        return true
    }


    /**
     * Writes a timetable to the local data source.
     *
     * @param timetable The timetable to be written.
     */
    private fun updateLocalDataSource(timetable: Timetable) {
        localDataSource.set(timetable)
    }

    //Helper class used for storing the object state
    private data class TimeTableRequest(val stationId: String, val filters: List<Filter>) {
        //Updated each time the timetable is requested
        var lastTimeRequested = System.currentTimeMillis()

        /**
         * This stays null until the first successful download for this request.
         */
        var lastTimetable: Timetable? = null

        override fun toString(): String {
            return if (filters.isEmpty()) stationId else stationId + " f("+filters.size+")"
        }

        /**
         * Equality checks on stationId and filter.
         * If for some reason the filters are not identical, the order may not be as expected,
         * equals will be false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is TimeTableRequest)
                return false

            if (stationId != other.stationId)
                return false
            // List equality is order-sensitive, so the same filters in a different order form a
            // different key.
            if (filters != other.filters)
                return false

            return true
        }

        /**
         * Generate hashCode based on station id and the filter hash
         */
        override fun hashCode(): Int = stationId.hashCode() * 31 + filters.hashCode()
    }

    private class EngineThread(runnable: Runnable, name: String)
        : Thread(runnable, name) {
        /**
         * Cleared by stopCacheRefresh, and read by the loop between sleeps and refreshes.
         */
        var keepRunning: Boolean = true
    }
}
