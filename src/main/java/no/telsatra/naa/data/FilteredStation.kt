/*
 * Keeps one station's line filters, with every read and edit synchronized on the station object
 * itself. New lines are stored as copies, and an incoming line that matches an existing one by
 * name, type and lineRef only updates its station refs. The station's enabled flag and the
 * per-filter selected flags together decide which filters are active and whether the station
 * counts as disabled.
 */
package no.telsatra.naa.data

import java.io.Serializable
import java.util.Collections

class FilteredStation(val stationRef: String, var lastUpdated: Long = 0) : Serializable {
    var enabled = false
    private val filters = mutableListOf<Filter>()
    val filterLines: List<Filter>
        get() = synchronized(this) {
            Collections.unmodifiableList(filters)
        }
    val activeFilterLines: List<Filter>
        get() = synchronized(this) {
            // Returns an empty list while the station is disabled; otherwise it returns only the
            // selected filters.
            filters
                .filter { _ -> enabled }
                .filter { it.selected }
        }

    fun addOrUpdateFilterLine(filter: Filter) {
        synchronized(this) {
            val existingFilterLine = filters.getMatchingFilterLine(filter)
            if (existingFilterLine != null) {
                // Only the station refs are merged, so the existing entry keeps its selected flag.
                existingFilterLine.unorderedStationRefs = filter.unorderedStationRefs
            } else {
                // The copy starts with selected false, because copy only carries constructor
                // properties.
                filters.add(filter.copy())
            }
        }
    }

    fun removeFilterLine(filter: Filter) {
        synchronized(this) {
            // Matching uses data-class equality, so the selected flag plays no part.
            filters.remove(filter)
        }
    }

    fun isDisabled() = synchronized(this) {
        // A station is disabled only when it is off and no filter is selected.
        !(filters.any { filter -> filter.selected } || enabled)
    }
}
