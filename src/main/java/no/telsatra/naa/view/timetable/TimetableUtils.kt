/*
 * Decides how a timetable row shows its line: buses get a vehicle icon, other vehicles get their
 * line reference, and rows with no reference either collapse or leave an empty slot. The two
 * overloads apply the same rules, one to live TextView and ImageView objects and one to
 * RemoteViews addressed by view id, where setLine styles the text with colors from colorForLine.
 * isNewTimeSignificantlyLater is separate and compares an entry's updated time with its scheduled
 * time.
 */
package no.telsatra.naa.view.timetable

import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import no.telsatra.naa.R
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.VehicleType
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.invisible
import no.telsatra.naa.util.ext.show

object TimetableUtils {

    fun isNewTimeSignificantlyLater(entry: TimetableEntry): Boolean {
        // With whole-number millisecond times the division truncates, so a gap of 119999 ms gives
        // 119 and returns false, while 120000 ms gives 120 and returns true. A new time earlier
        // than the scheduled one gives a negative gap and also returns false.
        val differenceInSeconds = (entry.newTime - entry.time) / 1000
        return differenceInSeconds > 119
    }

    fun setLineReferenceOrVehicleIcon(
        entry: TimetableEntry,
        lineView: TextView,
        vehicleIcon: ImageView,
        isAnviserView: Boolean,
    ) {
            if (entry.vehicleType == VehicleType.BUS) {
                vehicleIcon.show()
                lineView.hide()
            } else {
                vehicleIcon.hide()
                if (entry.lineRef != null) {
                    bindLineView(entry.lineRef!!, lineView)
                } else {
                    // Anviser views hide the slot, other views keep it invisible, which matches
                    // the GONE and INVISIBLE choice in the RemoteViews overload below.
                    if (isAnviserView) {
                        lineView.hide()
                    } else {
                        lineView.invisible()
                    }
                }
            }
    }

    fun setLineReferenceOrVehicleIcon(
        entry: TimetableEntry,
        views: RemoteViews,
        lineView: Int,
        vehicleIcon: Int,
        isAnviserView: Boolean
    ) {
        if (entry.vehicleType == VehicleType.BUS) {
            views.setViewVisibility(vehicleIcon, View.VISIBLE)
            views.setViewVisibility(lineView, View.GONE)
        } else {
            views.setViewVisibility(vehicleIcon, View.GONE)
            if (entry.lineRef != null) {
                views.setViewVisibility(lineView, View.VISIBLE)
                setLine(views, entry.lineRef!!)
            } else {
                // GONE frees the slot in the layout, while INVISIBLE keeps its space but draws
                // nothing.
                if (isAnviserView) {
                    views.setViewVisibility(lineView, View.GONE)
                } else {
                    views.setViewVisibility(lineView, View.INVISIBLE)
                }
            }
        }
    }

    private fun setLine(views: RemoteViews, lineRef: String) {
        val colors = colorForLine(lineRef)
        views.setViewVisibility(R.id.lineTextView, View.VISIBLE)
        views.setTextViewText(R.id.lineTextView, lineRef)
        // setInt calls the named one-argument method on the remote view when the RemoteViews are
        // applied.
        views.setInt(R.id.lineTextView, "setBackgroundColor", colors.borderColor)
        views.setInt(R.id.lineTextView, "setBackgroundColor", colors.backgroundColor)
        views.setTextColor(R.id.lineTextView, colors.textColor)
    }

}
