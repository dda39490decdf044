/*
 * Binds one stop row of a journey's timetable details. It fills the time, track and station
 * labels, draws the route line segments, and sets click and accessibility behaviour from a
 * StopViewData. Inside bindTo, the order of steps matters. Active or inactive colours are painted
 * first, cancellation colours are laid over them, and position-specific visibility is applied
 * last. The line number label is shown before the cancellation step so that step can hide it
 * again.
 */
package no.telsatra.naa.view.timetable.details.viewBinder

import android.graphics.PorterDuff
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import kotlinx.android.synthetic.main.stop_view_binder.view.*
import no.telsatra.naa.R
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.invisible
import no.telsatra.naa.util.ext.show
import no.telsatra.naa.util.ext.toPx
import no.telsatra.naa.util.spannable.TimetableEntrySpannableHelper
import no.telsatra.naa.view.recyclerview.ViewBinder
import no.telsatra.naa.view.timetable.bindLineView
import no.telsatra.naa.view.timetable.formatTime

/**
 * data is mutable and may be null; bindTo then only records the view and leaves it untouched.
 */
class StopViewBinder(var data: StopViewData? = null) : ViewBinder {

    /**
     * Holds the most recently bound view so focus() can target it; null until bindTo has run.
     */
    var view: View? = null

    override fun getLayoutResourceId(): Int = R.layout.stop_view_binder

    /**
     * Does nothing before the first bindTo call.
     */
    fun focus() {
        view?.requestFocus()
    }

    override fun bindTo(view: View) {
        this.view = view
        // The view is stored before the null check, so focus() works even when no data is set.
        val data = this.data ?: return

        view.isFocusable = data.isTalkBackEnabled
        view.isFocusableInTouchMode = data.isTalkBackEnabled

        // Time and track are kept out of accessibility; in extra-info mode the station label's
        // shareText description carries the spoken content instead.
        view.timeLabel.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        view.trackLabel.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // True only when both sides are cancelled; a stop with just arrival or just departure
        // cancelled does not count here.
        val isCancelled =
            data.vehicleJourneyStop.departureCancelled && data.vehicleJourneyStop.arrivalCancelled

        if (data.showExtraInfo) {
            // A changed arrival time wins over the scheduled one and is shown in yellow; with
            // neither time present, a placeholder is shown in white.
            if (data.vehicleJourneyStop.newArrivalTime != null) {
                view.timeLabel.text = TimetableEntrySpannableHelper.adjustColonVerticalPosition(
                    formatTime(data.vehicleJourneyStop.newArrivalTime),
                    false
                )
                view.timeLabel.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.timetable_yellow
                    )
                )
            } else if (data.vehicleJourneyStop.arrivalTime != null) {
                view.timeLabel.text = TimetableEntrySpannableHelper.adjustColonVerticalPosition(
                    formatTime(data.vehicleJourneyStop.arrivalTime),
                    false
                )
                view.timeLabel.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.white
                    )
                )
            } else {
                view.timeLabel.text = "--:--"
                view.timeLabel.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.white
                    )
                )
            }

            // Track
            if (data.vehicleJourneyStop.arrivalTrack != null) {
                // Set to an empty string rather than left unchanged when no track is known, so
                // earlier text never stays visible.
                view.trackLabel.text = data.vehicleJourneyStop.arrivalTrack
            } else {
                view.trackLabel.text = ""
            }

            view.timeLabel.show()
            view.trackLabel.show()
            view.shareIcon.show()
            // The share callback receives the whole StopViewData, not just the stop.
            view.shareIconHitZone.setOnClickListener {
                data.shareClick(data)
            }

            // Accessibility

            view.stationNameLabel.contentDescription = data.shareText
            view.shareIconHitZone.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES

            // This mode and the else branch each install a different delegate; the click block
            // below may replace either one.
            ViewCompat.setAccessibilityDelegate(view, HideInfoAccessibilityDelegate())
        } else {
            view.timeLabel.invisible()
            view.trackLabel.invisible()
            view.shareIcon.invisible()

            if (isCancelled) {
                // Spoken as the station name plus the cancelled text, only when both arrival and
                // departure are cancelled; otherwise the description is cleared.
                view.stationNameLabel.contentDescription =
                    data.vehicleJourneyStop.stationName + ", " + view.stationNameLabel.context.getString(
                        R.string.train_cancelled
                    )
            } else {
                view.stationNameLabel.contentDescription = null
            }

            // Remove interactive features
            view.shareIconHitZone.setOnClickListener(null)
            view.shareIconHitZone.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO

            ViewCompat.setAccessibilityDelegate(view, ShowInfoAccessibilityDelegate())
        }

        // Top rows and rows with a cancelled arrival are not clickable. The plain
        // AccessibilityDelegateCompat installed here overrides the delegate chosen above.
        if (data.vehicleJourneyStop.arrivalCancelled || data.position == ItemPosition.TOP) {
            view.setOnClickListener(null)
            view.isClickable = false
            ViewCompat.setAccessibilityDelegate(view, AccessibilityDelegateCompat())
        } else {
            view.setOnClickListener {
                data.clickCallback(data)
            }
            view.isClickable = true
        }

        view.stationNameLabel.text = data.vehicleJourneyStop.stationName
        // Station name turns yellow only when the stop is fully cancelled.
        val stationTextColor: Int = if (isCancelled) {
            R.color.timetable_yellow
        } else {
            R.color.white
        }
        view.stationNameLabel.setTextColor(ContextCompat.getColor(view.context, stationTextColor))

        // Falls back to gray_text when there is no line or the line has no colour.
        val lineColor = data.line?.lineColor?.borderColor
            ?: ContextCompat.getColor(view.context, R.color.gray_text)
        val grey = ContextCompat.getColor(view.context, R.color.gray_background)

        // Active when already passed, or when the marker is shown and the stop is not fully
        // cancelled. Example: marker shown with only arrival cancelled gives active; not passed
        // with both sides cancelled gives inactive.
        if (data.vehicleJourneyStop.hasPassed || (data.showMarker && !(data.vehicleJourneyStop.arrivalCancelled && data.vehicleJourneyStop.departureCancelled))) {
            drawActiveState(view, lineColor, grey, data.showMarker)
        } else {
            drawInactiveState(view, grey)
        }
        if (data.showMarker) {
            // Shown before drawCancellationState, which hides it where it draws a cancellation icon.
            view.lineNumberLabel.show()
        }
        if (data.vehicleJourneyStop.departureCancelled || data.vehicleJourneyStop.arrivalCancelled) {
            // Runs after the active or inactive painting so its yellow segments override those
            // colours.
            drawCancellationState(view, data)
        }
        if (data.showMarker) {
            bindLineView(data.lineRef, view.lineNumberLabel)
            // SRC_IN tints the marker drawable entirely in the line colour.
            view.currentPositionMarker.setColorFilter(
                lineColor,
                PorterDuff.Mode.SRC_IN
            )

            view.currentPositionMarker.show()
        } else {
            view.currentPositionMarker.invisible()
            view.lineNumberLabel.invisible()
        }

        // Update LayoutParams
        val params = view.stationNameLabel.layoutParams as ConstraintLayout.LayoutParams

        // Adjusts segment visibility and the station label's bottom margin for the row's place in
        // the list.
        when (data.position) {
            ItemPosition.TOP -> {
                view.verticalLineTop.invisible()
                view.horizontalLineLeft.show()
                view.horizontalLineRight.show()
                view.verticalLineHalfBottom.show()
                view.horizontalLineDeviationChangeLayout.invisible()
                params.bottomMargin = 0
                view.setBackgroundResource(R.color.black)
            }

            ItemPosition.MIDDLE -> {
                view.verticalLineTop.show()
                view.verticalLineHalfBottom.show()
                view.horizontalLineLeft.invisible()
                view.horizontalLineRight.show()

                // The deviation layout appears only when exactly one of arrival and departure is
                // cancelled.
                if (data.vehicleJourneyStop.arrivalCancelled != data.vehicleJourneyStop.departureCancelled) {
                    view.horizontalLineDeviationChangeLayout.show()
                } else {
                    view.horizontalLineDeviationChangeLayout.invisible()
                }

                params.bottomMargin = 0
                view.setBackgroundResource(R.color.black)
            }

            ItemPosition.BOTTOM -> {
                view.verticalLineTop.show()
                view.horizontalLineLeft.show()
                view.horizontalLineRight.show()
                view.verticalLineHalfBottom.invisible()
                view.horizontalLineDeviationChangeLayout.invisible()
                // Only the bottom row gets extra bottom spacing and the rounded bottom background.
                params.bottomMargin = 16.toPx
                view.setBackgroundResource(R.drawable.bg_rounded_bottom)
            }
        }

        // Reassigning the params applies the margin change; mutating the object alone does not
        // request a new layout.
        view.stationNameLabel.layoutParams = params
    }

    /**
     * Paints every segment in the line colour and hides both cancellation icons. With a marker,
     * segments after the marker are then greyed, while the bottom deviation segment keeps the line
     * colour.
     */
    private fun drawActiveState(
        view: View,
        lineColor: Int,
        grey: Int,
        showMarker: Boolean
    ) {
        view.verticalLineTop.setBackgroundColor(lineColor)
        view.horizontalLineLeft.setBackgroundColor(lineColor)
        view.horizontalLineRight.setBackgroundColor(lineColor)
        view.horizontalLineRightTopDeviation.setBackgroundColor(lineColor)
        view.horizontalLineRightBottomDeviation.setBackgroundColor(lineColor)
        view.cancelledIconTop.hide()
        view.cancelledIconMiddle.hide()

        // The top vertical segment keeps the line colour in both branches; only the marker case
        // shows the extra grey top-to-bottom segment.
        if (showMarker) {
            view.verticalLineHalfBottom.setBackgroundColor(grey)
            view.horizontalLineRight.setBackgroundColor(grey)
            view.horizontalLineLeft.setBackgroundColor(grey)
            view.horizontalLineRightTopDeviation.setBackgroundColor(grey)
            view.horizontalLineRightBottomDeviation.setBackgroundColor(lineColor)

            view.verticalLineTopBottom.show()
            view.verticalLineTopBottom.setBackgroundColor(grey)
        } else {
            view.verticalLineHalfBottom.setBackgroundColor(lineColor)
            view.horizontalLineRight.setBackgroundColor(lineColor)
            view.horizontalLineRightTopDeviation.setBackgroundColor(lineColor)
            view.horizontalLineRightBottomDeviation.setBackgroundColor(lineColor)
            view.verticalLineTopBottom.invisible()
        }
    }

    /**
     * Greys every segment, hides the extra vertical segment and both cancellation icons.
     */
    private fun drawInactiveState(view: View, grey: Int) {
        view.verticalLineTop.setBackgroundColor(grey)
        view.horizontalLineLeft.setBackgroundColor(grey)
        view.horizontalLineRight.setBackgroundColor(grey)
        view.horizontalLineRightTopDeviation.setBackgroundColor(grey)
        view.horizontalLineRightBottomDeviation.setBackgroundColor(grey)
        view.verticalLineHalfBottom.setBackgroundColor(grey)
        view.verticalLineTopBottom.invisible()
        view.cancelledIconTop.hide()
        view.cancelledIconMiddle.hide()
    }

    /**
     * Overlays yellow on segments using colour resources. A cancelled arrival colours the upper
     * and horizontal segments; a cancelled departure colours the lower ones.
     */
    private fun drawCancellationState(view: View, stopViewData: StopViewData) {
        if (stopViewData.vehicleJourneyStop.arrivalCancelled) {
            view.verticalLineTop.setBackgroundResource(R.color.timetable_yellow)
            view.verticalLineTopBottom.setBackgroundResource(R.color.timetable_yellow)
            view.horizontalLineRightTopDeviation.setBackgroundResource(R.color.timetable_yellow)
            view.horizontalLineRight.setBackgroundResource(R.color.timetable_yellow)
            view.horizontalLineLeft.setBackgroundResource(R.color.timetable_yellow)
        }

        if (stopViewData.vehicleJourneyStop.departureCancelled) {
            // Example: arrival not cancelled and departure cancelled makes the right segment
            // black; with both cancelled it stays yellow.
            view.horizontalLineRight.setBackgroundResource(
                if (stopViewData.vehicleJourneyStop.arrivalCancelled != stopViewData.vehicleJourneyStop.departureCancelled) {
                    R.color.black
                } else {
                    R.color.timetable_yellow
                }
            )
            view.horizontalLineLeft.setBackgroundResource(R.color.timetable_yellow)
            view.horizontalLineRightBottomDeviation.setBackgroundResource(R.color.timetable_yellow)
            view.verticalLineHalfBottom.setBackgroundResource(R.color.timetable_yellow)
        }

        // When a valid icon extra exists, the line number label is hidden for every position,
        // including BOTTOM, where no cancellation icon is shown.
        if (stopViewData.iconExtra != null && stopViewData.iconExtra.isValid()) {
            when (stopViewData.iconExtra.position) {
                ItemPosition.TOP -> {
                    view.cancelledIconTop.show()
                    view.cancelledIconMiddle.hide()
                    view.lineNumberLabel.hide()
                }

                ItemPosition.MIDDLE -> {
                    view.cancelledIconTop.hide()
                    view.cancelledIconMiddle.show()
                    view.lineNumberLabel.hide()
                }

                ItemPosition.BOTTOM -> {
                    view.cancelledIconTop.hide()
                    view.cancelledIconMiddle.hide()
                    view.lineNumberLabel.hide()
                }
            }
        } else {
            // Without a valid icon extra, the line number label keeps whatever visibility it
            // already had.
            view.cancelledIconTop.hide()
            view.cancelledIconMiddle.hide()
        }
    }

    /**
     * Marks a row's place in the list. It is used both for data.position and for the cancellation
     * icon's position.
     */
    enum class ItemPosition {
        TOP, MIDDLE, BOTTOM
    }
}
