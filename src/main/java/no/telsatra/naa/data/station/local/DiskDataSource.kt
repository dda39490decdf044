/*
 * Caches the station list as JSON in a file in the app's private files directory. Reads happen
 * lazily through a Maybe, and writes run at once on the caller's thread. Both lock on this
 * instance, so a load here never overlaps a write from this instance's set.
 */
package no.telsatra.naa.data.station.local

import android.content.Context
import android.util.Log
import io.reactivex.Maybe
import java.io.File
import java.io.FileNotFoundException
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.MutableStationDataSource

class DiskDataSource(context: Context) : MutableStationDataSource {

    private val file: File = File(context.filesDir, "stations.json")

    override fun get(): Maybe<List<Station>> {
        // The read runs on subscription, and a null result (a missing file or a failed parse)
        // makes the Maybe complete empty.
        return Maybe.fromCallable { loadFromFile() }
    }

    private fun loadFromFile(): List<Station>? {
        return synchronized(this) {
            var res: List<Station>? = null
            try {
                res = stationsFromFile(file)
            } catch (e: Exception) {
                // A missing file just means nothing has been cached yet
                if (e !is FileNotFoundException) {
                    Log.d("STATION", "Error fetching local: ", e)
                }
            }
            return res
        }
    }

    override fun set(stations: List<Station>) {
        synchronized(this) {
            try {
                stationsToFile(file, stations)
            } catch (e: Exception) {
                Log.d("STATION", "Error saving: ", e)
            }
        }
    }

}
