/*
 * Serializable root holding saved line filters for every station.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class SavedLineFiltersAll(
    val lineFiltersForStations: List<SavedLineFiltersForStation>
)
