package app.storage

import android.content.Context
import android.util.Log
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.serialization.json.Json
import no.evralia.naa_app.widget.network.FilterItem
import no.evralia.naa_app.widget.network.LineResponse
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.SavedLineFiltersAll
import no.evralia.naa_app.widget.network.SavedLineFiltersForStation
import no.telsatra.naa.data.filter.FilterDiskDataSource

object LineCache {
    // The line colours LineUpdateCoroutine stored last; null when none are stored or they cannot be read.
    fun getLines(ctx: Context): LineResponse? {
        val json = ctx.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE)
            .getString("prefs_key_lines", null) ?: return null
        return try {
            Json.decodeFromString(LineResponse.serializer(), json)
        } catch (e: Exception) {
            Log.e("LineCache", "Stored lines could not be read: $e")
            null
        }
    }

    /**
     * The app's own line filters (filterSetting.json, written by the filter screen): one saved
     * filter per station holding its active lines (selected while the station's filter is on),
     * sent the way the app sends them (the filter's name, its direction, goes in direction). It is
     * the active filter only when it holds a line; its name lists the lines as the filter screen
     * shows them, line and direction.
     */
    suspend fun getFilters(ctx: Context): SavedLineFiltersAll? {
        val settings = FilterDiskDataSource.get().awaitSingleOrNull() ?: return null
        return SavedLineFiltersAll(settings.stations.map { station ->
            val lines = station.activeFilterLines
            val filter = SavedLineFilter(
                lines.map { FilterItem(direction = it.name, lineRef = it.lineRef) },
                lines.joinToString(", ") { listOfNotNull(it.lineRef, it.name).joinToString(" ") }
            )
            SavedLineFiltersForStation(
                listOf(filter),
                station.stationRef,
                activeFilterName = filter.filterName.takeIf { lines.isNotEmpty() }
            )
        })
    }
}
