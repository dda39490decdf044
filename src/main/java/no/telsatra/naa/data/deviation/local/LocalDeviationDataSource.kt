/*
 * Keeps deviation messages in a JSON file named messages.json in the app's files directory and
 * hands them out as Observables. Reads go through messagesFromFile and saves through
 * messagesToFile. Both hold this instance's lock, so on one instance a save and a load never
 * overlap.
 */
package no.telsatra.naa.data.deviation.local

import android.util.Log

import io.reactivex.Observable

import java.io.File
import java.io.FileNotFoundException

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.deviation.DeviationMessageDataSource

/**
 * Local implementation of DeviationMessageDataSource
 */
class LocalDeviationDataSource : DeviationMessageDataSource {
    // the file to store the messages in
    private val file = File(BNNApplication.context.filesDir, "messages.json")

    override fun getAll(): Observable<List<Message>> {
        // fromCallable defers the file read until subscription, so every subscriber re-reads the
        // file and sees the latest save.
        return Observable.fromCallable {
            loadFromFile()
        }
    }

    override fun getForStation(stationRef: String): Observable<List<Message>> {
        return Observable.fromCallable {
            // Filtering happens after the whole file is loaded; an empty or unreadable file gives
            // an empty result.
            loadFromFile().filter { it.stationRef.contains(stationRef) }
        }
    }

    // Loads the messages from the file
    private fun loadFromFile(): List<Message> {
        return synchronized(this) {
            // Any failure, such as malformed JSON, yields an empty list. A FileNotFoundException
            // only means nothing has been saved yet, so it is not logged.
            try {
                messagesFromFile(file)
            } catch (e: Exception) {
                // a missing file is ok
                if(e !is FileNotFoundException) {
                    Log.w("MESSAGES", "Error retrieving: ", e)
                }
                emptyList()
            }
        }
    }

    // Saves the messages to the file
    fun saveToFile(messages: List<Message>) {
        synchronized(this) {
            try {
                messagesToFile(file, messages)
            } catch (e: Exception) {
                // Errors are logged and swallowed, so callers get no signal that a save failed.
                Log.w("MESSAGES", "Error saving: ", e)
            }
        }
    }
}
