/*
 * Extends TBaseResponse, and timetables starts null and is filled later through a mutable
 * property.
 */
package no.telsatra.naa.data

class TStationListTimetableResponse : TBaseResponse() {
    var timetables: List<TStationTimeTable>? = null
}
