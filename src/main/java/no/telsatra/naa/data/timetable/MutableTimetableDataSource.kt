/*
 * Adds a write call to the timetable lookup.
 */
package no.telsatra.naa.data.timetable

import no.telsatra.naa.data.Timetable

interface MutableTimetableDataSource : TimetableDataSource {
    fun set(timetable: Timetable)
}
