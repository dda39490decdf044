/*
 * Adds line filters to a station, and every inherited field except id defaults to null, so
 * TStationFilter(filters, id) is enough.
 */
package no.telsatra.naa.data

class TStationFilter(
    val lineFilters: List<TLineFilter>,
    id: String,
    name: String? = null,
    lat: String? = null,
    lng: String? = null,
    stationURL: String? = null
): TStation(id, name, lat, lng, stationURL)
