/*
 * Binds one stop row in a service journey's stop list from a ServiceJourneyStopViewData, switching
 * between a collapsed row and an expanded row with time and share icon. The row's position picks
 * which connector lines are shown and whether the row gets a rounded bottom. The binder keeps the
 * last bound view so focus() can move focus back to that row, which only works after bindTo has
 * run.
 */
package no.telsatra.naa.view.servicejourney.viewBinder

import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import no.telsatra.naa.R
import no.telsatra.naa.util.ext.invisible
import no.telsatra.naa.util.ext.show
import no.telsatra.naa.util.ext.toPx
import no.telsatra.naa.util.spannable.TimetableEntrySpannableHelper
import no.telsatra.naa.view.recyclerview.ViewBinder
import no.telsatra.naa.view.timetable.formatTime
import no.telsatra.naa.view.timetable.details.viewBinder.HideInfoAccessibilityDelegate
import no.telsatra.naa.view.timetable.details.viewBinder.ShowInfoAccessibilityDelegate

/**
 * With data null, bindTo only records the view and returns, leaving the row as it was.
 */
class ServiceJourneyStopViewBinder(var data: ServiceJourneyStopViewData? = null) : ViewBinder {

    /**
     * Where the row sits in the stop list; TOP, MIDDLE and BOTTOM each choose different connector
     * lines and background.
     */
    enum class ItemPosition {
        TOP, MIDDLE, BOTTOM
    }

    var view: View? = null

    fun focus() {
        view?.requestFocus()
    }

    override fun bindTo(view: View) {

        // Stored before the null check so focus() still reaches this row when there is no data to
        // bind.
        this.view = view
        val entryData = data ?: return

        // The whole row takes focus only while TalkBack is on, so the screen reader lands on the
        // row as one item.
        view.isFocusable = entryData.isTalkBackEnabled
        view.isFocusableInTouchMode = entryData.isTalkBackEnabled

        // The time label stays silent for accessibility; in the expanded state the spoken text
        // comes from shareText on the station label.
        view.findViewById<TextView>(R.id.timeLabel).importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // The expanded state prefers newTime over time: with newTime set the label is yellow; with
        // only time it is white; with both null it shows the placeholder in white.
        if (entryData.showExtraInfo) {
            if (entryData.serviceJourneyStop.newTime != null) {
                view.findViewById<TextView>(R.id.timeLabel).text =
                    timeText(entryData.serviceJourneyStop.newTime)
                view.findViewById<TextView>(R.id.timeLabel)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.timetable_yellow))
            } else if (entryData.serviceJourneyStop.time != null) {
                view.findViewById<TextView>(R.id.timeLabel).text =
                    timeText(entryData.serviceJourneyStop.time)
                view.findViewById<TextView>(R.id.timeLabel)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.white))
            } else {
                view.findViewById<TextView>(R.id.timeLabel).text = "--:--"
                view.findViewById<TextView>(R.id.timeLabel)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.white))
            }
            view.findViewById<TextView>(R.id.timeLabel).show()
            view.findViewById<ImageView>(R.id.shareIcon).show()
            // The handler gets the same data object back, so it can read the stop and shareText.
            view.findViewById<View>(R.id.shareIconHitZone).setOnClickListener {
                entryData.shareClick(entryData)
            }

            view.findViewById<TextView>(R.id.stationNameLabel).contentDescription = entryData.shareText
            view.findViewById<View>(R.id.shareIconHitZone).importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // The expanded state installs the hide-info delegate and the collapsed state the
            // show-info one, so each state has its own accessibility delegate.
            ViewCompat.setAccessibilityDelegate(view, HideInfoAccessibilityDelegate())
        } else {
            // The collapsed branch clears the share listener and hides the hit zone from
            // accessibility, so a reused view that was expanded before keeps neither.
            view.findViewById<TextView>(R.id.timeLabel).invisible()
            view.findViewById<ImageView>(R.id.shareIcon).invisible()
            view.findViewById<TextView>(R.id.stationNameLabel).contentDescription =
                entryData.serviceJourneyStop.name
            view.findViewById<View>(R.id.shareIconHitZone).setOnClickListener(null)
            view.findViewById<View>(R.id.shareIconHitZone).importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            ViewCompat.setAccessibilityDelegate(view, ShowInfoAccessibilityDelegate())
        }
        // showExtraInfo is a var, so changing it and binding again moves the row between the two
        // states.
        view.setOnClickListener { entryData.clickCallback(entryData) }
        view.isClickable = true
        view.findViewById<TextView>(R.id.stationNameLabel).text = entryData.serviceJourneyStop.name
        view.findViewById<TextView>(R.id.stationNameLabel)
            .setTextColor(ContextCompat.getColor(view.context, R.color.white))
        // Every connector segment is repainted white on each bind, and verticalLineTopBottom is
        // hidden.
        drawActiveState(view, ContextCompat.getColor(view.context, R.color.white))

        // The cast throws ClassCastException if the label's parent does not give it
        // ConstraintLayout params.
        val stationNameLabelParams =
            view.findViewById<TextView>(R.id.stationNameLabel).layoutParams as ConstraintLayout.LayoutParams

        // TOP hides the upper vertical line so the track starts here; MIDDLE hides the left
        // horizontal line and the deviation layout; BOTTOM hides the lower half line and adds a
        // bottom margin and a rounded background.
        when (entryData.position) {
            ItemPosition.TOP -> {
                view.findViewById<View>(R.id.verticalLineTop).invisible()
                view.findViewById<View>(R.id.horizontalLineLeft).show()
                view.findViewById<View>(R.id.horizontalLineRight).show()
                view.findViewById<View>(R.id.verticalLineHalfBottom).show()
                stationNameLabelParams.bottomMargin = 0
                view.setBackgroundResource(R.color.black)
            }
            ItemPosition.MIDDLE -> {
                view.findViewById<View>(R.id.verticalLineTop).show()
                view.findViewById<View>(R.id.verticalLineHalfBottom).show()
                view.findViewById<View>(R.id.horizontalLineLeft).invisible()
                view.findViewById<View>(R.id.horizontalLineRight).show()
                view.findViewById<LinearLayout>(R.id.horizontalLineDeviationChangeLayout).invisible()
                stationNameLabelParams.bottomMargin = 0
                view.setBackgroundResource(R.color.black)
            }
            ItemPosition.BOTTOM -> {
                view.findViewById<View>(R.id.verticalLineTop).show()
                view.findViewById<View>(R.id.horizontalLineLeft).show()
                view.findViewById<View>(R.id.horizontalLineRight).show()
                view.findViewById<View>(R.id.verticalLineHalfBottom).invisible()
                // 16 goes through toPx, while the other two positions reset the margin to 0.
                stationNameLabelParams.bottomMargin = 16.toPx
                view.setBackgroundResource(R.drawable.bg_rounded_bottom)
            }
        }

        // The params are assigned back so the view is laid out again with the new margin.
        view.findViewById<TextView>(R.id.stationNameLabel).layoutParams = stationNameLabelParams
    }

    /**
     * The result of formatTime goes to adjustColonVerticalPosition with the flag false.
     */
    private fun timeText(time: Long?): SpannableString {
        val timeFormatted = formatTime(time)
        return TimetableEntrySpannableHelper.adjustColonVerticalPosition(timeFormatted, false)
    }

    /**
     * Every segment is painted activeColor, including the two deviation segments and the hidden
     * verticalLineTopBottom.
     */
    private fun drawActiveState(view: View, activeColor: Int) {
        view.findViewById<View>(R.id.verticalLineTop).setBackgroundColor(activeColor)
        view.findViewById<View>(R.id.horizontalLineLeft).setBackgroundColor(activeColor)
        view.findViewById<View>(R.id.horizontalLineRight).setBackgroundColor(activeColor)
        view.findViewById<View>(R.id.horizontalLineRightTopDeviation)
            .setBackgroundColor(activeColor)
        view.findViewById<View>(R.id.horizontalLineRightBottomDeviation)
            .setBackgroundColor(activeColor)
        view.findViewById<View>(R.id.verticalLineHalfBottom)
            .setBackgroundColor(activeColor)
        view.findViewById<View>(R.id.verticalLineTopBottom).invisible()
        view.findViewById<View>(R.id.verticalLineTopBottom)
            .setBackgroundColor(activeColor)
    }

    override fun getLayoutResourceId() = R.layout.service_journey_stop_view_binder

}
