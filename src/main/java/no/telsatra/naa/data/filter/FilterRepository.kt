/*
 * Returns the stored filter lines for one station, refreshing them from the server when they are
 * older than a day or when asked to, and persisting the result. Both getLinesForStation variants
 * take the same path: read the shared cached settings from FilterDiskDataSource, find or create
 * the station's entry under syncLock, fetch and merge the remote lines with blocking calls if a
 * sync is due and the device is online, then save the whole settings file. One variant suspends
 * and returns the entry or null; the other works on the io scheduler and hands the entry to a
 * callback on the main thread. updateLinesForStation does the merge both rely on.
 */
package no.telsatra.naa.data.filter

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashSet
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.rx2.awaitSingleOrNull

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.filter.remote.RemoteStationLinesDataSource
import no.telsatra.naa.data.filter.remote.TStationLinesResponse
import no.telsatra.naa.data.getMatchingFilterLine
import no.telsatra.naa.util.hasNetworkConnectivity

class FilterRepository {

    companion object {
        private const val TAG = "FilterRepository"
        /**
         * 24 hours is 86,400,000 ms; an entry last updated 25 hours ago (90,000,000 ms) needs a
         * sync, one updated 23 hours ago does not.
         */
        internal val SYNC_INTERVAL = TimeUnit.HOURS.toMillis(24)

        /**
         * Guards the find-or-add on the shared station list and the sync that follows, so two
         * concurrent callers for the same station cannot both append an entry or merge at once.
         */
        internal val syncLock = Object()

        /**
         * No subscribeOn is applied here, so the disk read, the network fetch and the save all
         * block the thread of the awaiting coroutine.
         */
        @Throws(Exception::class)
        suspend fun getLinesForStation(station: Station, forceOnline: Boolean = false): FilteredStation? =
                FilterDiskDataSource.get()
                        .map {
                            synchronized(syncLock) {

                               var needSync: Boolean
                               val filterStation =  try {
                                    val f = it.stations.first { f -> f.stationRef == station.id }
                                    needSync =
                                            System.currentTimeMillis() - f.lastUpdated > SYNC_INTERVAL
                                    f
                                }
                                catch (e: NoSuchElementException) {
                                    needSync = true;
                                    // The new entry joins the cached settings at once; without
                                    // network it stays there with no lines and reaches disk only
                                    // with a later save.
                                    FilteredStation(station.id).also { f ->
                                        it.stations.add(f)
                                    }
                                }

                                val hasNetwork = hasNetworkConnectivity(BNNApplication.context)

                                if (needSync) {
                                    Log.i(
                                            TAG,
                                            "Time to sync filter lines for station ${station.name}  has network : ${hasNetwork}"
                                    )
                                }

                                // forceOnline syncs even when the stored lines are still fresh
                                if ((forceOnline || needSync) && hasNetwork) {

                                    Log.i(TAG, "Syncing filter lines for station ${station.name}")
                                    val stationLines = RemoteStationLinesDataSource().getLinesForStation(station.id)
                                            .blockingGet()
                                    updateLinesForStation(filterStation, stationLines)
                                    // Writes the whole cached settings, not just this station.
                                    FilterDiskDataSource.save().blockingGet()
                                }

                                filterStation
                            }
                        }
                        .doOnError {
                            Log.w(TAG, "Reading filter settings failed : $it")
                        }
                        // retry after 10 seconds on error
                        .retryWhen {
                            // Each error resubscribes to get() after 10 seconds, three times at
                            // most; after that the caller gets null.
                            it.take(3).delay(10, TimeUnit.SECONDS)
                        }
                        .awaitSingleOrNull()

        fun getLinesForStation(station: Station,   callback: (FilteredStation) -> Unit): Disposable =
            FilterDiskDataSource.get()
                .subscribeOn(Schedulers.io())
                .map {
                    synchronized(syncLock) {

                        // Starts true so that a station with no stored entry, handled in the
                        // catch, is always synced.
                        var needSync = true
                        val filterStation = try {
                            val f = it.stations.first { f -> f.stationRef == station.id }
                            needSync =
                                System.currentTimeMillis() - f.lastUpdated > SYNC_INTERVAL
                            f
                        } catch (e: NoSuchElementException) {
                            FilteredStation(station.id).also { f ->
                                it.stations.add(f)
                            }
                        }

                        val hasNetwork = hasNetworkConnectivity(BNNApplication.context)

                        if (needSync) {
                            Log.i(
                                TAG,
                                "Time to sync filter lines for station ${station.name}  has network : ${hasNetwork}"
                            )
                        }

                        if (needSync && hasNetwork) {

                            Log.i(TAG, "Syncing filter lines for station ${station.name}")
                            val stationLines = RemoteStationLinesDataSource().getLinesForStation(station.id)
                                .blockingGet()
                            updateLinesForStation(filterStation, stationLines)
                            FilterDiskDataSource.save().blockingGet()
                        }

                        filterStation
                    }
                }
                .doOnError {
                    Log.w(TAG, "Reading filter settings failed : $it")
                }
                // retry after 10 seconds on error
                .retryWhen {
                    // After three retries the handler completes, so the Maybe completes empty and
                    // neither the callback nor the error handler below runs.
                    it.take(3).delay(10, TimeUnit.SECONDS)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback.invoke(it)
                },{
                    Log.w(TAG, "Filter settings loading failed", it)
                })


        /**
         * Writes the cached settings on the io scheduler without waiting; the returned Disposable
         * can cancel it.
         */
        fun saveFilterSettings(): Disposable =
                FilterDiskDataSource.save()
                .subscribeOn(Schedulers.io())
                .doOnError {
                    Log.w(TAG, "Saving filter settings failed", it)
                }
                .subscribe()

        internal fun updateLinesForStation(station:FilteredStation, lines:TStationLinesResponse) {
            // Stops a response for another station from being merged into this entry.
            if (station.stationRef != lines.stationRef)
                throw IllegalArgumentException("Station id does not match !")

            // Copy of the lines held before the merge; whatever is still in it after the loop was
            // not sent by the server. Example: stored A and B, server sends B and C; B is taken
            // out of the set and updated, C is added, A stays in the set and is removed, leaving B
            // and C.
            val oldLines = HashSet<Filter>(station.filterLines)
            for (filter in lines.lines) {
                // Taken out before the update changes the stored line's refs, and with them its hash.
                oldLines.remove(station.filterLines.getMatchingFilterLine(filter))
                station.addOrUpdateFilterLine(filter)
            }
            // Lines the server no longer lists for the station are dropped.
            oldLines.forEach { station.removeFilterLine(it) }
            
            // Restarts the 24-hour window that needSync is measured against.
            station.lastUpdated = System.currentTimeMillis()
        }

    }

}
