/*
 * Request for one station's timetable, narrowed by that station's line filters.
 */
package no.telsatra.naa.data

class TStationTimetableRequest(val station: TStationFilter)
