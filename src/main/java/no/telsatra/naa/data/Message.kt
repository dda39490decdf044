/*
 * A message is visible when the current time lies within its availability range and it targets one
 * of the given stations or all stations.
 */
package no.telsatra.naa.data

import java.io.Serializable

data class Message(
    val id: String,
    val stationRef: List<String>,
    val title: String,
    val body: String,
    val availableFrom: Long,
    val availableTo: Long,
    val messageInfo: MessageInfo?,
    val showOnTop: Boolean
) : Serializable {

    fun isVisibleForStations(stations: List<Station>) =
        isInTimeSlot() && isForStation(stations)

    private fun isInTimeSlot(): Boolean {
        val currentTime = System.currentTimeMillis()
        // Both bounds are inclusive, so from equal to to shows the message for exactly that
        // millisecond.
        return currentTime in availableFrom..availableTo
    }

    private fun isForStation(stations: List<Station>): Boolean {
        // An "ALL" entry matches any station list, even an empty one.
        if(stationRef.contains("ALL")) {
            return true
        }
        for(station in stations) {
            if(stationRef.contains(station.id))
                return true
        }
        return false
    }
}
