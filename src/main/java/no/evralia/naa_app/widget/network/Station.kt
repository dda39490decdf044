/*
 * Data class for a station, compared by both id and name.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Station(val id: String, val name: String)
