/*
 * A via station; its name can be null, and isAirport flags an airport.
 */
package no.telsatra.naa.data

import java.io.Serializable

class Via(val stationName: String?, val isAirport: Boolean) : Serializable
