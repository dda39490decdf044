/*
 * Binds a train composition row: it pushes the entry's train parts, direction and description into
 * the train view, picks the container background, then decides whether the train drawing, its
 * sectors and the details label appear. Train data is captured once at construction, but the four
 * var properties are read on every bindTo call, so changing them before a rebind changes the
 * result.
 */
package no.telsatra.naa.view.timetable.details.viewBinder

import android.view.View
import kotlinx.android.synthetic.main.train_view_binder.view.*
import no.telsatra.naa.R
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.TrainParts
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.invisible
import no.telsatra.naa.util.ext.show
import no.telsatra.naa.view.recyclerview.ViewBinder
import no.telsatra.naa.view.timetable.details.TimetableEntryActivity

class TrainViewBinder(timetableEntry: TimetableEntry,
                      var roundBottomCorners: Boolean,
                      var showDetailsLabel: Boolean,
                      var journeyState: TimetableEntryActivity.JourneyState,
                      var serviceJourneys: List<ServiceJourney>?) : ViewBinder {

    private val trainParts = timetableEntry.trainParts
    private val trainDescription = timetableEntry.trainPartsDescription
    private val direction = timetableEntry.direction
    private val stopPoint : Int? = timetableEntry.stopPoint

    override fun bindTo(view: View) {

        view.trainView.trainParts = trainParts
        view.trainView.direction = direction
        view.trainView.trainDescription = trainDescription

        if (roundBottomCorners) {
            view.container.setBackgroundResource(R.drawable.bg_rounded_bottom)
        } else {
            view.container.setBackgroundResource(R.color.black)
        }

    // The train view is hidden only when service journeys are shown and the whole journey is
    // cancelled; a CANCELLED state with a null or empty list still shows the train.
    if (shouldHideTrainView()) {
        view.trainView.hide()
        hideSectors(view)
    } else {
        view.trainView.show()
        // Sectors need both a stop point and a known length for every wagon; otherwise the stop
        // points are cleared so neither view keeps one from an earlier bind.
        if (wagonWidthsAndStopPointCanBeCalculated(trainParts, stopPoint)) {
            showSectors(view)
        } else {
            hideSectors(view)
        }
    }

        // The label shows only when there are no service journeys, e.g. showDetailsLabel true with
        // serviceJourneys = emptyList(); otherwise the label is made invisible while the divider
        // uses hide.
        if (showDetailsLabel && serviceJourneys.isNullOrEmpty()) {
        view.infoDetailsLabel.show()
        view.divider.show()
    } else {
        view.infoDetailsLabel.invisible()
        view.divider.hide()
    }
}

    private fun shouldHideTrainView() = isDisplayingServiceJourneys() && isEntireTrainJourneyCancelled()

    private fun isDisplayingServiceJourneys() = !serviceJourneys.isNullOrEmpty()

    private fun isEntireTrainJourneyCancelled() = journeyState == TimetableEntryActivity.JourneyState.CANCELLED

    private fun showSectors(view: View) {
        view.trainView.drawSectors = true
        view.trainView.stopPoint = stopPoint
        view.sectorView.stopPoint = stopPoint
    }

    private fun hideSectors(view: View) {
        view.trainView.drawSectors = false
        view.trainView.stopPoint = null
        view.sectorView.stopPoint = null
    }

    /**
     * Returns false at the first wagon with a null length, so one unknown wagon in any part
     * disables sectors for the whole train.
     */
    private fun wagonWidthsAndStopPointCanBeCalculated(trainPartList: List<TrainParts>?, stopPoint: Int?) : Boolean {
        stopPoint ?: return false
        trainPartList ?: return false
        for (trainParts in trainPartList) {
            for (wagon in trainParts.wagons) {
                if (wagon.length == null) return false
            }
        }
        return true
    }

    override fun getLayoutResourceId() = R.layout.train_view_binder
}
