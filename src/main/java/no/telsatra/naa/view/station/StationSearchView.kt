package no.telsatra.naa.view.station

import no.telsatra.naa.data.Station

interface StationSearchView {

    /**
     * @return string currently in the search field
     */
    val currentSearchString: String

    /**
     * Display the provided station list.
     */
    fun showStations(stations: List<Station>, filterLength: Int? = null)

    /**
     * Show that we are trying to retrieve the station list.
     */
    fun setProgressVisibility(isVisible: Boolean)

    /**
     * Shows an error when fetching the stations failed.
     */
    fun showError()

    /**
     * showClear picks the clear icon over the speech icon; showHeader shows the nearby-stations
     * header.
     */
    fun updateUI(showClear: Boolean, showHeader: Boolean)
    fun clearSearchView()
    fun setClearButtonIcon(id: Int)

    /**
     * May prompt the user for the permission.
     */
    fun hasRecordAudioPermission(): Boolean
}
