/*
 * A station source whose stored station list can also be replaced.
 */
package no.telsatra.naa.data.station

import no.telsatra.naa.data.Station

interface MutableStationDataSource : StationDataSource {
    fun set(stations: List<Station>)
}
