/*
 * Single-station timetable response extending TBaseResponse, in which all three properties start
 * null.
 */
package no.telsatra.naa.data

class TStationTimetableResponse : TBaseResponse() {
    var arrivals: List<TTimetableEntry>? = null
    var departures: List<TTimetableEntry>? = null
    var station: TStation? = null
}
