/*
 * Reads and writes a Timetable as JSON in a file through one shared Moshi adapter. Both helpers
 * close the file through use, and reading returns null when the file holds a JSON null.
 */
package no.telsatra.naa.data.timetable.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import no.telsatra.naa.data.Timetable
import okio.buffer
import okio.sink
import okio.source
import java.io.File

private val timetableJsonAdapter: JsonAdapter<Timetable> = Moshi.Builder().build().adapter(Timetable::class.java)


fun File.timetableFromFile(): Timetable? {
    return this.source().buffer().use { timetableJsonAdapter.fromJson(it) }
}

fun File.timetableToFile(timetable: Timetable){
    this.sink().buffer().use { sink ->
        timetableJsonAdapter.toJson(sink, timetable)
        sink.flush()
    }
}
