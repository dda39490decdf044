/*
 * Converts menu lists to and from JSON with one shared Moshi adapter for List<Menu>. It reads from
 * files or input streams and writes to files.
 */
package no.telsatra.naa.data.menusettings.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.IOException
import java.io.InputStream

import no.telsatra.naa.data.Menu

private val jsonAdapter: JsonAdapter<List<Menu>> = Moshi.Builder().build().adapter<List<Menu>>(Types.newParameterizedType(List::class.java, Menu::class.java))

@Throws(IOException::class)
fun menusFromFile(file: File): List<Menu>? {
    // Through use, the buffered source and its file are closed even when parsing throws.
    return file.source().buffer().use { jsonAdapter.fromJson(it) }
}

@Throws(IOException::class)
fun menusFromInputStream(inputStream: InputStream): List<Menu>? {
    return inputStream.source().buffer().use { jsonAdapter.fromJson(it) }
}

@Throws(IOException::class)
fun menusToFile(file: File, menus: List<Menu>) {
    // The sink replaces the file's contents, and the flush inside use pushes the buffered JSON to
    // the file before it closes.
    file.sink().buffer().use { sink ->
        jsonAdapter.toJson(sink, menus)
        sink.flush()
    }
}
