package no.telsatra.naa.view.timetable.details.viewBinder

import no.telsatra.naa.R
import no.telsatra.naa.data.VehicleJourneyStop

fun List<VehicleJourneyStop>.findStopToDisplayCancelledIcon(): Pair<String, StopIconExtra> {
    val cancelledStops = this.filter { stop -> stop.departureCancelled || stop.arrivalCancelled }

    // With no cancelled stop, the result carries icon -1, so isValid() returns false.
    if (cancelledStops.isEmpty())
        return Pair("", StopIconExtra(-1, StopViewBinder.ItemPosition.MIDDLE))

    // For example, 3 cancelled stops give 1.5, so index 1 gets MIDDLE. 4 cancelled stops give 2.0,
    // so index 2 gets TOP.
    val middleIndex = cancelledStops.size / 2f
    val selectedStop = cancelledStops[middleIndex.toInt()]
    // An even count has no single middle stop, so the icon goes on top of the upper-middle one
    return Pair(
        selectedStop.stationRef,
        StopIconExtra(R.drawable.ic_cancelled,
            if (middleIndex % 1 == 0f)
                StopViewBinder.ItemPosition.TOP
            else
                StopViewBinder.ItemPosition.MIDDLE
        )
    )
}

// Marks a stop's arrival as cancelled when the previous stop's departure (or, for the first stop, its own departure) is cancelled
fun List<VehicleJourneyStop>.fixArrivalCancelledState(): List<VehicleJourneyStop> {
    val fixedList = mutableListOf<VehicleJourneyStop>()
    this.forEachIndexed { index, vehicleJourneyStop ->
        if (index == 0) {
            if (vehicleJourneyStop.departureCancelled) {
                fixedList.add(vehicleJourneyStop.copy(arrivalCancelled = true))
            } else {
                fixedList.add(vehicleJourneyStop)
            }
        } else {
            if (this[index - 1].departureCancelled) {
                fixedList.add(vehicleJourneyStop.copy(arrivalCancelled = true))
            } else {
                fixedList.add(vehicleJourneyStop)
            }
        }
    }

    return fixedList
}

/**
 * This counts arrival cancellations only. Run fixArrivalCancelledState first so a cancelled
 * departure also counts the following stop.
 */
fun List<VehicleJourneyStop>.numberOfCancelled(): Int = this.count { it.arrivalCancelled }
