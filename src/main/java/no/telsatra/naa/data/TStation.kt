/*
 * Open base for stations, in which only id is required and the name, coordinates and URL are
 * nullable strings.
 */
package no.telsatra.naa.data

open class TStation(
    val id: String,
    val name: String?,
    val lat: String?,
    val lng: String?,
    val stationURL: String?
)
