/*
 * Mutable holder for one station's arrivals and departures, in which isEstimated starts false and
 * the other properties start null.
 */
package no.telsatra.naa.data

class TStationTimeTable {
    var arrivals: List<TTimetableEntry>? = null
    var departures: List<TTimetableEntry>? = null
    var isEstimated = false
    var station: TStation? = null
}
