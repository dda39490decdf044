/*
 * Converts WidgetData to and from JSON files with one shared Moshi adapter, closing each buffered
 * Okio stream after use.
 */
package no.telsatra.naa.widget.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import no.telsatra.naa.data.WidgetData
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.IOException

private val timetableJsonAdapter: JsonAdapter<WidgetData> = Moshi.Builder().build().adapter(WidgetData::class.java)

/**
 * A missing file throws FileNotFoundException; null comes back only for a JSON null.
 */
internal fun widgetDataFromFile(file : File): WidgetData? = file.source().buffer().use { timetableJsonAdapter.fromJson(it) }

@Throws(IOException::class)
internal fun widgetDataToFile(file: File, widgetData: WidgetData) {
    file.sink().buffer().use { sink ->
        timetableJsonAdapter.toJson(sink, widgetData)
        sink.flush()
    }
}
