/*
 * Callback contract for receiving each new device location. CloseStationsProvider implements it.
 */
package no.telsatra.naa.position

import android.location.Location

interface LocationConsumer {
    fun locationChanged(newLocation: Location)
}
