package app.mapping

import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.SavedLineFiltersAll

object LineFilterMapper {
    // The station's active filter: the one whose name is its activeFilterName; null when it has none.
    fun map(all: SavedLineFiltersAll, stationId: String): SavedLineFilter? {
        val forStation = all.lineFiltersForStations.firstOrNull { it.stationId == stationId } ?: return null
        return forStation.lineFiltersForStation.firstOrNull { it.filterName == forStation.activeFilterName }
    }
}
