/*
 * Shows one timetable entry as a card. bind sets the operator logo, then takes name and times from
 * the entry itself for buses or from the journey's first stop for any other vehicle type, and
 * finally sets the vehicle icon and a hint worded per type. The views come from a binding inflated
 * into this layout at construction.
 */
package no.telsatra.naa.view.servicejourney

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import no.telsatra.naa.R
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.VehicleType
import no.telsatra.naa.databinding.ServiceJourneyAnviserViewBinding
import no.telsatra.naa.util.ext.drawable
import no.telsatra.naa.util.ext.setVisible

class ServiceJourneyAnviserView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
  : LinearLayout(context, attrs) {

  private val binding = ServiceJourneyAnviserViewBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * Buses get the stop wording; every other type, null included, gets the general one. Text and
   * content description are set to the same string, so screen readers announce what is shown.
   */
  private fun setClickStationMessage(vehicleType: VehicleType?) {
    if (vehicleType == VehicleType.BUS) {
      binding.clickStationMessageTextView.text =
        context.getString(R.string.service_journey_click_to_show_stop)
      binding.clickStationMessageTextView.contentDescription =
        context.getString(R.string.service_journey_click_to_show_stop)
    }else{
      binding.clickStationMessageTextView.text =
        context.getString(R.string.service_journey_click_to_show)
      binding.clickStationMessageTextView.contentDescription =
        context.getString(R.string.service_journey_click_to_show)
    }
  }

  fun bind(serviceJourney: ServiceJourney, entry: TimetableEntry) {
    setBackgroundResource(R.drawable.bg_ripple_card)
    binding.run {
      // An operator without a drawable leaves the logo view unchanged.
      entry.operator.drawable()?.let {
        operatorView.setImageDrawable(ContextCompat.getDrawable(context, it))
      }
      when (entry.vehicleType) {
        VehicleType.BUS -> {
          bindBusType(entry)
        }
        else -> {
          bindTrainType(serviceJourney)
        }
      }
      vehicleIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_buss))
      setClickStationMessage(entry.vehicleType)
    }
  }

  private fun bindTrainType(serviceJourney: ServiceJourney) {
    binding.run {
      nameView.text = serviceJourney.name
      // An empty stops list gives a null time.
      timeView.time = serviceJourney.stops.firstOrNull()?.time

      // The new time is shown only when the first stop's newTime is positive; 0L or null leaves
      // the container as it was.
      serviceJourney.stops.firstOrNull()?.newTime?.takeIf { it > 0L }?.let {
        newTimeView.time = it
        newTimeContainerView.setVisible()
      }
    }
  }

  private fun bindBusType(entry: TimetableEntry) {
    binding.run {
      nameView.text = entry.name
      timeView.time = entry.time
      // Same rule as for trains, using the entry's own newTime.
      entry.newTime.takeIf { it > 0L }?.let {
        newTimeView.time = it
        newTimeContainerView.setVisible()
      }
    }
  }
}
