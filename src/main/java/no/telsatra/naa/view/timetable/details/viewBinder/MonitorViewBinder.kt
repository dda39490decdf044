/*
 * Binds a timetable entry, its station and optional service journeys into the anviser view of the
 * monitor layout, in detail mode.
 */
package no.telsatra.naa.view.timetable.details.viewBinder

import android.view.View
import no.telsatra.naa.R
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.view.recyclerview.ViewBinder
import no.telsatra.naa.view.timetable.TimetableAnviserView

class MonitorViewBinder(
    private var timetableEntry: TimetableEntry,
    private val station: Station,
    var serviceJourneys: List<ServiceJourney>?
) : ViewBinder {
    override fun bindTo(view: View) {
        // Reads serviceJourneys on each call, so reassigning that public property changes the next
        // bind; the layout must contain anviserView.
        view.findViewById<TimetableAnviserView>(R.id.anviserView).bind(
            timetableEntry,
            false,
            TimetableAnviserView.TimetableType.DETAILS,
            station,
            serviceJourneys
        )
    }

    override fun getLayoutResourceId() = R.layout.monitor_view_binder
}
