package no.telsatra.naa.view.filter

import no.telsatra.naa.data.Filter

/**
 * Search view for lines.
 */
interface LineSearchView {

    /**
     * Update UI for various states.
     */
    fun updateUI(showClear : Boolean, showHeader: Boolean, showMasterSwitch : Boolean)

    /**
     * Returns whether the user has granted the RECORD_AUDIO permission.
     */
    fun hasRecordAudioPermission() : Boolean

    /**
     * Display search hits.
     */
    fun showLines(lines : List<Filter>)

    /**
     * Updates the header counter display.
     */
    fun updateHeader(lineCount : Int, stations : Set<String>, displaySpaceHint : Boolean = false)

    /**
     * Get the current search string.
     */
    val currentSearchString: String

    /**
     * Clear the search text.
     */
    fun clearSearchView()

    /**
     * Set the clear button icon resource id.
     */
    fun setClearButtonIcon(id : Int)

    /**
     * Display error.
     */
    fun showError()
}
