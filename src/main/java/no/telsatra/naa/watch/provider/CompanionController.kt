/*
 * Forwards a station's filter selection to the watch through the currently registered
 * CompanionProviderService, logging a warning and dropping the update when none is available.
 */
package no.telsatra.naa.watch.provider

import android.util.Log
import no.telsatra.naa.data.FilteredStation

object CompanionController {

    val TAG = "CompanionController"

    fun updateWatchWithFilters(stationId: String, filteredStation: FilteredStation) {
        val service = CompanionProviderService.serviceReference?.get()
        if (service != null) {
            service.send(stationId, filteredStation)
        } else {
            Log.w(TAG, "Unable to update watch as service is not available")
        }
    }

}
