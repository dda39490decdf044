/*
 * Keeps a most-recent-first list of at most four station ids, stored as a JSON string array under
 * one key in private shared preferences. saveStationId moves an id to the front, and
 * removeStationIds rebuilds the list without the given stations. Every read parses the stored
 * string afresh, and writes use apply, so the in-memory value changes at once while the disk write
 * is asynchronous.
 */
package no.telsatra.naa.data.station.local

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.Station

class RecentlyUsedStationsPersistor {

    private val sharedPreferences = BNNApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    private val stationIdsJsonAdapter: JsonAdapter<List<String>> =
        Moshi.Builder().build().adapter(Types.newParameterizedType(List::class.java, String::class.java))

    fun saveStationId(stationId: String) {
        if (jsonString.isEmpty()) {
            createList(stationId)
            return
        }
        updateList(stationId)
    }

    private fun createList(stationId: String) {
        val idList = mutableListOf(stationId)
        persistStationIds(idList)
    }

    private fun updateList(stationId: String) {
        val idList = get().toMutableList()
        // Removing before inserting keeps ids unique: saving B onto [A, B, C] gives [B, A, C].
        idList.remove(stationId)
        idList.add(0, stationId)
        maintainSizeConstraint(idList)
        persistStationIds(idList)
    }

    fun get(): List<String> {
        if (jsonString.isEmpty())
            return listOf()
        return stationIdsJsonAdapter.fromJson(jsonString) ?: listOf()
    }

    private val jsonString
        get() = sharedPreferences.getString(STATION_IDS_KEY, "") ?: ""

    private fun maintainSizeConstraint(stationIds: MutableList<String>) {
        // Trimming a single element is enough because each update adds at most one id, so a fifth
        // id pushes out the oldest, last entry.
        if (stationIds.size > SIZE_CONSTRAINT)
            stationIds.removeAt(stationIds.size - 1)
    }

    private fun persistStationIds(stationIds: MutableList<String>) {
        sharedPreferences
            .edit()
            .putString(STATION_IDS_KEY, stationIdsJsonAdapter.toJson(stationIds))
            .apply()
    }

    fun removeStationIds(stations: List<Station>) {
        val remainingIds = removeFromLocalList(stations)
        sharedPreferences
            .edit()
            .putString(STATION_IDS_KEY, null)
            .apply()
        if (remainingIds.isNotEmpty()) {
            // Each updateList pushes to the front, so replaying oldest first keeps the order:
            // remaining [A, C] is saved as C then A, giving [A, C].
            for (id in remainingIds.asReversed()) {
                updateList(id)
            }
        }
    }

    private fun removeFromLocalList(stations: List<Station>): MutableList<String> {
        val localIds = get().toMutableList()
        for (station in stations) {
            localIds.remove(station.id)
        }
        return localIds
    }

    fun isNotEmpty(): Boolean {
        return get().isNotEmpty()
    }

    companion object {
        private const val SIZE_CONSTRAINT = 4
        private const val FILE_NAME = "recently_used_stations_file"
        private const val STATION_IDS_KEY = "STATION_IDS_KEY"
    }
}
