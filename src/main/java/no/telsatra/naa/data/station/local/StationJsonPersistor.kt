/*
 * Converts station lists to and from JSON through one shared Moshi adapter, for files and raw
 * streams. Each function closes its source or sink through use and lets IO errors reach the
 * caller.
 */
package no.telsatra.naa.data.station.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.io.IOException
import java.io.InputStream
import no.telsatra.naa.data.Station
import okio.buffer
import okio.sink
import okio.source

private val stationJsonAdapter: JsonAdapter<List<Station>> = Moshi
    .Builder().build()
    .adapter(Types.newParameterizedType(List::class.java, Station::class.java))


@Throws(IOException::class)
fun stationsFromFile(file: File): List<Station>? {
    return file.source().buffer().use { json -> stationJsonAdapter.fromJson(json) }
}


@Throws(IOException::class)
fun stationsFromInputStream(inputStream: InputStream): List<Station>? {
    return inputStream.source().buffer().use { json -> stationJsonAdapter.fromJson(json) }
}

@Throws(IOException::class)
fun stationsToFile(file: File, stations: List<Station>) {
    // The sink overwrites rather than appends, so the file holds only this list.
    file.sink().buffer().use { json ->
        stationJsonAdapter.toJson(json, stations)
        json.flush()
    }
}
