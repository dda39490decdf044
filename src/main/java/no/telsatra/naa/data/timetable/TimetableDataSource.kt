/*
 * Looks up one timetable by filename. Because the result is a Maybe, it can complete without a
 * timetable.
 */
package no.telsatra.naa.data.timetable

import io.reactivex.Maybe
import no.telsatra.naa.data.Timetable

interface TimetableDataSource {

    fun get(filename: String): Maybe<Timetable>
}
