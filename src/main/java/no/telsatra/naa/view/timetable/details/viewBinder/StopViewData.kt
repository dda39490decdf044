/*
 * Holds all data for binding one stop row in a journey details list; both click callbacks receive
 * this same object back.
 */
package no.telsatra.naa.view.timetable.details.viewBinder

import no.telsatra.naa.data.Line
import no.telsatra.naa.data.VehicleJourneyStop

/**
 * showExtraInfo is the only mutable field, so it can be toggled after construction.
 */
class StopViewData(val vehicleJourneyStop: VehicleJourneyStop,
                   val showMarker: Boolean,
                   val lineRef: String,
                   val line: Line?,
                   val position: StopViewBinder.ItemPosition,
                   val iconExtra: StopIconExtra? = null,
                   val shareClick: (StopViewData) -> Unit,
                   val clickCallback: (StopViewData) -> Unit,
                   val shareText: String,
                   val isTalkBackEnabled: Boolean,
                   var showExtraInfo: Boolean)
