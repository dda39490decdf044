/*
 * Per-row state that the stop binder reads: the stop, its list position, share and row click
 * handlers, spoken share text, the TalkBack flag and the changeable expanded flag.
 */
package no.telsatra.naa.view.servicejourney.viewBinder

import no.telsatra.naa.data.ServiceJourneyStop

class ServiceJourneyStopViewData(
    val serviceJourneyStop: ServiceJourneyStop,
    val lineRef: String,
    val position: ServiceJourneyStopViewBinder.ItemPosition,
    val shareClick: (ServiceJourneyStopViewData) -> Unit,
    val clickCallback: (ServiceJourneyStopViewData) -> Unit,
    val shareText: String,
    val isTalkBackEnabled: Boolean,
    var showExtraInfo: Boolean
)
