/*
 * Mutable response in which the station, departures and arrivals each stay null until assigned.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
class TStationTimetableResponse : TBaseResponse() {
    var station: TStation? = null
    var departures: List<TTimetableEntry>? = null
    var arrivals: List<TTimetableEntry>? = null
}
