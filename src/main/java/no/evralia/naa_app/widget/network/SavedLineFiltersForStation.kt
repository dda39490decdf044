package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

// Station-specific: Contains all filters and active info for ONE station
@Keep
@Serializable
class SavedLineFiltersForStation(
    val lineFiltersForStation: List<SavedLineFilter>,
    val stationId: String,
    val activeFilterName: String? = null,
    val lastUsedFilterName: String? = null
)
