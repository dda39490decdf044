package no.telsatra.naa.data.timetable.local

import android.util.Log
import io.reactivex.Maybe
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.timetable.MutableTimetableDataSource
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Arrays

/**
 * Saves and caches timetables to files on disk. Entries never expire and are never refreshed; only the oldest
 * file is deleted when the number of stored files exceeds the limit.
 */
class TimetableDiskDataSource : MutableTimetableDataSource {
    /**
     * A file is deleted only when more than 25 exist before a save, so the directory settles at 26
     * files.
     */
    private val FILES_LIST_CONSTRAINT = 25

    private val parentDirectory: File = File(BNNApplication.context.filesDir, "/timetables/")
    private val filenameSuffix = "_TIMETABLE.json"

    override fun get(filename: String): Maybe<Timetable> {

        // A null from loadFromFile makes the Maybe complete empty, so a missing or unreadable file
        // gives no timetable rather than an error.
        return Maybe.fromCallable { loadFromFile(filename) }
    }

    /**
     * Loads and saves lock on this instance, so they never overlap through the same object.
     */
    @Synchronized
    fun loadFromFile(filename: String) : Timetable? {

        var result : Timetable? = null
        try {

            createDirectoryIfNotExist()
            val file = createFile(filename)

            result = file.timetableFromFile()

        } catch (e: Exception ) {
            // A missing file is the normal case before the first save.
            if (e !is FileNotFoundException) //FileNotFoundException is ok if none has been set
                Log.w("TIMETABLE", "Error retrieving: ", e)
        }

        return result
    }

    @Synchronized
    override fun set(timetable: Timetable) {

        try {

            createDirectoryIfNotExist()
            // This runs before the write and also when the file being written already exists.
            maintainSizeConstraint()
            val file = createFile(timetable.stationRef)

            file.timetableToFile(timetable)

        } catch (e: Exception ) {
            Log.w("TIMETABLE", "Error saving: ", e)
        }

    }

    private fun maintainSizeConstraint(){
        val list = parentDirectory.listFiles()
        if (null != list){
            if (list.size > FILES_LIST_CONSTRAINT) {
                // Oldest file first, so that one is deleted
                Arrays.sort(list) { file: File, other: File ->
                    file.lastModified().compareTo(other.lastModified())
                }
                // A failed delete aborts the save through the catch below.
                if (!list[0].delete())
                    throw IOException()
            }
        }
    }

    private fun createDirectoryIfNotExist() {
        if (!parentDirectory.exists())
            if (!parentDirectory.mkdir())
                throw IOException()
    }

    private fun createFile(filename: String): File {
        // A stationRef "DRM" maps to "DRM_TIMETABLE.json".
        return File(parentDirectory, filename + filenameSuffix)
    }
}
