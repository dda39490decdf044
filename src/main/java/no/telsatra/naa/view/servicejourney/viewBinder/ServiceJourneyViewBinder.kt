/*
 * Supplies a fixed layout that needs no data, so bindTo leaves the view exactly as inflated.
 */
package no.telsatra.naa.view.servicejourney.viewBinder

import android.view.View

import no.telsatra.naa.R
import no.telsatra.naa.view.recyclerview.ViewBinder

class ServiceJourneyViewBinder : ViewBinder {
    override fun getLayoutResourceId() = R.layout.service_journey_view_binder
    override fun bindTo(view: View) { }
}
