/*
 * Keeps widget data as JSON files in a timetables folder under the app's files directory, plus the
 * last saved value in memory. Reads and writes lock on the instance and create the folder first.
 */
package no.telsatra.naa.widget.local

import android.util.Log
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.WidgetData
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class WidgetDiskDataSource : MutableWidgetDataDataSource {

    private val parentDirectory = File(BNNApplication.context.filesDir, "/timetables/")
    private val filenameSuffix = "_TIMETABLE.json"
    private var memoryCache: WidgetData? = null

    override fun get(filename: String): WidgetData? {
        return loadFromFile(filename)
    }

    private fun loadFromFile(filename: String): WidgetData? {
        synchronized(this) {
            try {
                createDirectoryIfNotExist()
                // After a successful save the cache answers for every filename; disk reads never
                // fill it.
                return (memoryCache ?: widgetDataFromFile(createFile(filename)))
            } catch (e: FileNotFoundException) {
                // Nothing saved yet.
                return null
            } catch (e: Exception) {
                Log.w("WidgetDiskDataSource", "Error retrieving widget data ", e)
                // Other errors, such as a folder that could not be made, are logged and rethrown.
                throw e
            }
        }
    }

    override fun set(widgetData: WidgetData) {
        synchronized(this) {
            try {
                createDirectoryIfNotExist()
                widgetDataToFile(createFile("widgetdata"), widgetData)
                memoryCache = widgetData
            } catch (e: Exception) {
                // Failures are only logged, so callers never learn a save failed; the cache keeps
                // its old value.
                Log.w("TIMETABLE", "Error saving: ", e)
            }
        }
    }

    @Throws(IOException::class)
    private fun createDirectoryIfNotExist() {
        if (!parentDirectory.exists()) {
            if (!parentDirectory.mkdir()) {
                throw IOException()
            }
        }
    }

    private fun createFile(filename: String): File {
        return File(parentDirectory, (filename + filenameSuffix))
    }

}
