/*
 * Reads and writes lists of Line as JSON through one shared Moshi adapter, from a file or stream
 * and to a file.
 */
package no.telsatra.naa.data.line.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import no.telsatra.naa.data.Line
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.InputStream

private val LINE_JSON_ADAPTER: JsonAdapter<List<Line>> =
    Moshi.Builder().build().adapter<List<Line>>(
        Types.newParameterizedType(
            List::class.java,
            Line::class.java
        )
    )

/**
 * fromJson yields null when the JSON is null, and use closes the source either way.
 */
fun linesFromFile(file: File) = file.source().buffer().use { LINE_JSON_ADAPTER.fromJson(it) }
fun linesFromInputStream(inputStream: InputStream) =
    inputStream.source().buffer().use { LINE_JSON_ADAPTER.fromJson(it) }

fun linesToFile(file: File, lines: List<Line>) {
    file.sink().buffer().use {
        LINE_JSON_ADAPTER.toJson(it, lines)
        // Pushes buffered bytes out before use closes the sink.
        it.flush()
    }
}
