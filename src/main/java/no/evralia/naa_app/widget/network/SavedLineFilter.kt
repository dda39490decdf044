/*
 * Serializable named filter that groups several line filter entries.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class SavedLineFilter(
    val lineFilters: List<FilterItem>,
    val filterName: String
)
