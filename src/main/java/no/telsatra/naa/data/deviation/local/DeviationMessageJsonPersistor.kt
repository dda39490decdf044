package no.telsatra.naa.data.deviation.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.io.File
import java.io.IOException

import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.source

import no.telsatra.naa.data.Message

// create a Moshi instance and build a 'dynamic' adapter
private val messageJsonAdapter: JsonAdapter<List<Message>>
    = Moshi.Builder().build().adapter(Types.newParameterizedType(MutableList::class.java, Message::class.java))

/**
 * Loads messages from a given file
 */
@Throws(IOException::class)
fun messagesFromFile(file: File): List<Message> {
    // Literal JSON null parses to null and becomes an empty list; use closes the source even when
    // parsing throws.
    return file.source().buffer().use { messageJsonAdapter.fromJson(it) } ?: emptyList()
}

// Writes messages to a given file
@Throws(IOException::class)
fun messagesToFile(file: File, messages: List<Message>) {
    // The sink replaces the file's previous content rather than appending to it.
    file.sink().buffer().use { sink: BufferedSink ->
        messageJsonAdapter.toJson(sink, messages)
        sink.flush()
    }
}
