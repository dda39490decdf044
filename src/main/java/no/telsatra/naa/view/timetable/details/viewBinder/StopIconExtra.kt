/*
 * Pairs a stop icon with its row position; icon -1 means none.
 */
package no.telsatra.naa.view.timetable.details.viewBinder

data class StopIconExtra(val iconRes: Int, val position: StopViewBinder.ItemPosition) {
    fun isValid(): Boolean = iconRes != -1
}
