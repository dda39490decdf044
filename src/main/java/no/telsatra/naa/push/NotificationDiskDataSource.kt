/*
 * Keeps one DeviationNotificationSettings object in memory, backed by a JSON file in the app's
 * files directory and read and written with Moshi through okio. Callers get the cached object,
 * change it in place, then call saveDeviationNotificationSettings to write the whole object back.
 * Both methods are synchronized on the object.
 */
package no.telsatra.naa.push

import android.util.Log

import com.squareup.moshi.Moshi

import java.io.File
import java.io.FileNotFoundException

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.DeviationNotificationSettings

import okio.buffer
import okio.sink
import okio.source

object NotificationDiskDataSource {
    private const val TAG = "NotificationDiskDataSrc"

    val file = File(BNNApplication.context.filesDir, "notificationSettings.json")
    private val jsonAdapter = Moshi.Builder().build().adapter(DeviationNotificationSettings::class.java)

    private var settings: DeviationNotificationSettings? = null

    @Synchronized
    fun getDeviationNotificationSettings(): DeviationNotificationSettings {
        // After the first call every caller gets the same instance, so changes made to it are
        // shared.
        if (settings != null) return settings!!

        try {
            // A file that decodes to null also falls through to fresh defaults; a missing file
            // does so without a warning.
            file.source().buffer().use { jsonAdapter.fromJson(it) }?.let {
                settings = it
                return settings!!
            }
        } catch (ex: Exception) {
            if (ex !is FileNotFoundException) Log.w(TAG, "Error fetching local: ", ex)
        }

        Log.i(TAG, "Creating new DeviationNotificationSettings")
        settings = DeviationNotificationSettings()
        return settings!!
    }

    @Synchronized
    fun saveDeviationNotificationSettings() {
        // Only the cached object is written, so saving before any get call writes nothing.
        val localSettings = settings ?: return
        try {
            val startTime = System.currentTimeMillis()
            file.sink().buffer().use { sink ->
                jsonAdapter.toJson(sink, localSettings)
                sink.flush()
            }
            val endTime = System.currentTimeMillis()
            Log.d(TAG, "Time to save deviation notification settings: ${endTime - startTime} ms")
        } catch (ex: Exception) {
            Log.w(TAG, "Error saving local: ", ex)
        }
    }
}
