/*
 * Data class for a named service journey whose list of stops may be null.
 */
package no.telsatra.naa.data

data class TServiceJourney(
    val identifier: String,
    val name: String,
    val stops: List<TStop>?
)
