/*
 * Puts one service journey and its timetable entry on screen by finding the anviser view in the
 * layout and handing both objects to its bind call.
 */
package no.telsatra.naa.view.servicejourney.viewBinder

import android.view.View

import no.telsatra.naa.R
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.view.recyclerview.ViewBinder
import no.telsatra.naa.view.servicejourney.ServiceJourneyAnviserView

class ServiceJourneyMonitorViewBinder(
    var serviceJourney: ServiceJourney, private val timetableEntry: TimetableEntry
) :
    ViewBinder {
    override fun getLayoutResourceId() = R.layout.service_journey_monitor_view_binder

    override fun bindTo(view: View) {
        // Reads the current serviceJourney, which is a var, so replacing it shows on the next
        // bind.
        view.findViewById<ServiceJourneyAnviserView>(R.id.anviserView).bind(serviceJourney, timetableEntry)
    }
}
