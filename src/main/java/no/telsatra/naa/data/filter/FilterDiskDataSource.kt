/*
 * Keeps one in-memory FilterSettings for the whole process, read lazily from a JSON file in the
 * app's files directory with Moshi and written back from that same instance. get() and save() wrap
 * the blocking load and write in Maybe so the caller picks the thread, and both lock the companion
 * object, so a load and a write never interleave. Callers change the instance returned by get()
 * and then call save() to persist it; the cache is never cleared, so later reads see those changes
 * without touching disk.
 */
package no.telsatra.naa.data.filter

import android.util.Log

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

import io.reactivex.Maybe

import java.io.File

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.FilterSettings

import okio.buffer
import okio.sink
import okio.source

class FilterDiskDataSource {

    companion object {
        private val jsonAdapter: JsonAdapter<FilterSettings> = Moshi.Builder().build().adapter(FilterSettings::class.java)
        val file = File(BNNApplication.context.filesDir, "filterSetting.json")
        /**
         * Null until the first load; after that it is the instance handed out, including the empty
         * one created when the file is missing or unreadable.
         */
        private var filterSettings: FilterSettings? = null

        fun get() : Maybe<FilterSettings> = Maybe.fromCallable {
            loadFilterSettings()
        }

        fun save() : Maybe<Unit> = Maybe.fromCallable {
            saveFilterSettings()
        }

        @Throws(Exception::class)
        private fun loadFilterSettings() : FilterSettings {
            synchronized(FilterDiskDataSource) {
                try {
                    val cached = filterSettings
                    if (cached != null)
                        return cached
                    // A null parse result or any exception falls through to the empty default
                    // below, which is then cached.
                    file.source().buffer().use { jsonAdapter.fromJson(it) }?.also {
                        filterSettings = it
                        return it
                    }
                } catch (e: Exception) {
                    // A missing file is the normal first-run case, so only other failures are
                    // logged.
                    if (e !is java.io.FileNotFoundException)
                        Log.w("FilterSettings", "Error fetching local: ", e)
                }
                return FilterSettings(ArrayList()).also {
                    filterSettings = it
                }
            }
        }

        @Throws(Exception::class)
        private fun saveFilterSettings() {
            synchronized(FilterDiskDataSource) {
                val cached = filterSettings
                // If nothing was ever loaded there is nothing to write, and the file is left as it
                // is.
                if (cached != null) {

                    // Runs before the write, so the event is logged even if writing fails.
                    trackUsage(cached)

                    try {
                        val startTime = System.currentTimeMillis()
                        file.sink().buffer().use { buffer ->
                            jsonAdapter.toJson(buffer, cached)
                            buffer.flush()
                        }

                        val endTime = System.currentTimeMillis()

                        Log.d(
                            "FilterSettings",
                            "Time to save ${cached.stations.size} stations : ${endTime - startTime} ms"
                        )

                    } catch (e: Exception) {
                        Log.w("FilterSettings", "Error saving local: ", e)
                    }
                }
            }
        }

        private fun trackUsage(filterSettings: FilterSettings) {
            // Only enabled stations count; with none enabled no event is sent.
            val numberOfStations = filterSettings.stations.count {it.enabled}
            if (numberOfStations > 0)
                UsageTracking.logOneParameterEvent("YourLinesNumberOfStations", "NumberOfStations", numberOfStations)
        }
    }
}
