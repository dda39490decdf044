/*
 * Shows a list of service journeys. bind hides the info text in minimalistic mode, clears the
 * container, then adds one newly created and bound ServiceJourneyItemView per journey, passing the
 * same entry, station and mode to each.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import no.telsatra.naa.R
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.TimetableEntry

class ServiceJourneysView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.service_journeys_view, this)
    }

    fun bind(
        serviceJourneys: List<ServiceJourney>,
        entry: TimetableEntry,
        station: Station,
        minimalistic: Boolean
    ) {
        if (minimalistic) {
            findViewById<LinearLayout>(R.id.infoText).visibility = GONE
        } else {
            findViewById<LinearLayout>(R.id.infoText).visibility = VISIBLE
        }

        // Cleared first so repeated bind calls replace rows instead of appending; an empty list
        // leaves the container empty.
        findViewById<LinearLayout>(R.id.container).removeAllViews()
        serviceJourneys.forEach {
            val itemView = ServiceJourneyItemView(context)
            itemView.bind(it, entry, station, minimalistic)
            findViewById<LinearLayout>(R.id.container).addView(itemView)
        }
    }
}
