/*
 * A named journey with a string identifier and its list of stops.
 */
package no.telsatra.naa.data

import java.io.Serializable

data class ServiceJourney(
     val identifier: String,
     val name: String,
     val stops: List<ServiceJourneyStop>
) : Serializable
