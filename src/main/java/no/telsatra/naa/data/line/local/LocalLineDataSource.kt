/*
 * Stores lines in lines.json under the app's files directory; get reads it, or the bundled raw
 * resource if no file exists yet, and set overwrites it.
 */
package no.telsatra.naa.data.line.local

import android.content.Context
import android.util.Log
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.R
import no.telsatra.naa.data.Line
import java.io.File

class LocalLineDataSource(context: Context) {

    private val file: File = File(context.filesDir, "lines.json")

    /**
     * Locks this instance so reads and writes through it do not overlap.
     */
    fun get(): List<Line> = synchronized(this) {
        if (file.exists()) {
            try {
                // A file that exists but fails to parse yields an empty list, not the bundled
                // data.
                return linesFromFile(file) ?: emptyList()
            } catch (e: Exception) {
                Log.w("LocalLineDataSource", "Error fetching lines from file: ", e)
            }
        } else {
            // No saved lines yet: fall back to the bundled raw resource
            try {
                return linesFromInputStream(
                    BNNApplication.context.resources.openRawResource(
                        R.raw.line_color
                    )
                ) ?: emptyList()
            } catch (e: Exception) {
                Log.w("LocalLineDataSource", "Error fetching preloaded: ", e)
            }
        }
        return emptyList()
    }

    fun set(lines: List<Line>) {
        synchronized(this) {
            try {
                linesToFile(file, lines)
            } catch (e: Exception) {
                // Save errors are only logged.
                Log.d("LINE", "Error saving: ", e)
            }
        }
    }
}
