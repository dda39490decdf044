/*
 * Pairs a journey identifier and optional name with its list of stops.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
data class TServiceJourney(
        val identifier: String, val name: String?, val stops: List<TStop>
)
