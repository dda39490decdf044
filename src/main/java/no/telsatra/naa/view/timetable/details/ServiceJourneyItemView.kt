/*
 * Renders one service journey as a clickable card row. bind shows the time of the journey's first
 * stop and its name, opens the journey detail screen with the journey, entry and station name on
 * tap, and hides the separator in minimalistic mode.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import no.telsatra.naa.R
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.view.timetable.TimeView

class ServiceJourneyItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.service_journey_item, this)
    }

    fun bind(
        serviceJourney: ServiceJourney,
        entry: TimetableEntry,
        station: Station,
        minimalistic: Boolean
    ) {
        setBackgroundResource(R.drawable.bg_ripple_card)
        // first() throws NoSuchElementException on an empty stop list, so each bound journey needs
        // at least one stop.
        findViewById<TimeView>(R.id.timeView).time = serviceJourney.stops.first().time
        findViewById<TextView>(R.id.nameView).text = serviceJourney.name
        // Each bind installs a new listener holding that call's arguments, replacing the previous
        // one.
        setOnClickListener {
            val intent = ServiceJourneyActivity.createLaunchIntent(
                context,
                serviceJourney,
                entry,
                station.name
            )
            context.startActivity(intent)
        }
        if (minimalistic) {
            findViewById<View>(R.id.separator).visibility = GONE
        } else {
            findViewById<View>(R.id.separator).visibility = VISIBLE
        }
    }
}
