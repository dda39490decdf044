/*
 * Callback for reporting that a Station's checked state changed to isChecked.
 */
package no.telsatra.naa.view

import no.telsatra.naa.data.Station

interface OnStationItemCheckChange {

    fun onCheckChanged(station: Station, isChecked: Boolean)
}
