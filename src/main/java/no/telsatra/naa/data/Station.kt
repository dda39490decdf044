/*
 * A station with optional coordinates and URL; distanceToUser starts at Float.MAX_VALUE, the
 * largest possible value, until it is set.
 */
package no.telsatra.naa.data

import java.io.Serializable

class Station(
    val id: String,
    val name: String,
    val lat: Float?,
    val lng: Float?,
    val stationURL: String?
) : Serializable {
    var distanceToUser = Float.MAX_VALUE
}
