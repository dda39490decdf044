/*
 * Binds one timetable entry to a card row whose child views come from a generated view binding.
 * bind is the only public entry point and calls the private setters in a fixed order. setNewTime,
 * setStatus, setServiceJourneys and setTrackNumber each decide from the entry whether their view
 * is shown. statusView is shared: setStatus sets its text and icon first, and
 * showAdditionalServices may later replace only the icon. Each call resets strikethrough and
 * re-decides what each view shows, so a view bound earlier to another entry is overwritten.
 */
package no.telsatra.naa.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import no.telsatra.naa.R
import no.telsatra.naa.data.AdditionalService
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.VehicleType
import no.telsatra.naa.databinding.TimetableAnviserViewBinding
import no.telsatra.naa.util.ext.drawable
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.util.ext.show
import no.telsatra.naa.util.ext.viaSpannable

class TimetableAnviserView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Chooses where the row is used; only TIMETABLE and DETAILS can show the service-journey list,
     * so STATION_FRONT always hides it.
     */
    enum class TimetableType {
        STATION_FRONT, TIMETABLE, DETAILS
    }

    private val binding = TimetableAnviserViewBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
        private const val TAG = "TimetableAnviserView"
    }

    fun bind(
        entry: TimetableEntry,
        showSeparator: Boolean,
        type: TimetableType,
        station: Station,
        serviceJourneys: List<ServiceJourney>?
    ) {
        // The operator icon is cleared when the operator has no drawable, so an icon from a
        // previous entry does not stay.
        setBackgroundResource(R.drawable.bg_ripple_card)

        (entry.operator.drawable())?.let {
            binding.operatorView.setImageDrawable(ContextCompat.getDrawable(context, it))
        } ?: binding.operatorView.setImageDrawable(null)
        binding.nameView.text = entry.name
        binding.timeView.time = entry.time
        // This is reset on every bind because only showCancelled turns it on.
        binding.timeView.strikethrough = false

        setNewTime(entry)
        // setStatus must run before showAdditionalServices. For Status.NONE it hides statusView and
        // clears its text, and a later additional-service icon then shows it again.
        setStatus(entry)
        setServiceJourneys(serviceJourneys, type, entry, station)
        setTrackNumber(entry, serviceJourneys)

        TimetableUtils.setLineReferenceOrVehicleIcon(entry, binding.lineView, binding.vehicleIcon, true)
        binding.separatorContainer.setVisible(showSeparator)

        showMessage(entry)
        showAdditionalServices(entry.additionalServices)
    }

    /**
     * The first matching branch wins, so a cancelled entry hides the new time even when it has a
     * delay.
     */
    private fun setNewTime(entry: TimetableEntry) {
        when {
            entry.status == Status.CANCELLED -> binding.newTimeContainerView.hide()
            (entry.newTime > 0) && TimetableUtils.isNewTimeSignificantlyLater(entry) -> {
                binding.newTimeView.time = entry.newTime
                binding.newTimeContainerView.setVisible()
            }
            entry.unknownDelay -> {
                binding.newTimeView.setUnknownTime()
                binding.newTimeContainerView.setVisible()
            }
            else -> { binding.newTimeContainerView.hide() }
        }
    }

    private fun setStatus(entry: TimetableEntry) {
        when (entry.status) {
            Status.CANCELLED -> showCancelled()
            Status.BUS_FOR_TRAIN -> showBusForTrainStatus()
            Status.NONE -> {
                binding.statusView.hide()
                binding.statusView.text = null
            }
            else -> {}
        }
    }

    /**
     * The last argument to serviceJourneysView.bind is true only for TIMETABLE and false for
     * DETAILS.
     */
    private fun setServiceJourneys(
        serviceJourneys: List<ServiceJourney>?,
        type: TimetableType,
        entry: TimetableEntry,
        station: Station
    ) {
        if (!serviceJourneys.isNullOrEmpty() && (type == TimetableType.TIMETABLE || type == TimetableType.DETAILS)) {
            binding.serviceJourneysView.show()
            binding.serviceJourneysView.bind(serviceJourneys, entry, station, type == TimetableType.TIMETABLE)
        } else {
            binding.serviceJourneysView.hide()
        }
    }

    /**
     * Branch order matters: a non-empty journey list or a bus hides the track before any platform
     * is checked.
     */
    private fun setTrackNumber(entry: TimetableEntry, serviceJourneys: List<ServiceJourney>?) {
        when {
            !serviceJourneys.isNullOrEmpty() -> binding.trackView.hide()
            entry.vehicleType == VehicleType.BUS -> binding.trackView.hide()
            // A changed platform is shown in yellow to set it apart from the planned platform,
            // which is shown in white.
            entry.newPlatform != null -> {
                binding.trackView.text = "${context.getString(R.string.track)} ${entry.newPlatform}"
                binding.trackView.setTextColor(
                    ResourcesCompat.getColor(
                        context.resources,
                        R.color.timetable_yellow,
                        null
                    )
                )
                binding.trackView.show()
            }
            else -> {
                // A blank, null or "--" platform prints nothing after the label, so the text
                // becomes the track label plus a trailing space.
                binding.trackView.text = "${context.getString(R.string.track)} ${entry.platform.let {
                    if (it.isNullOrBlank() || entry.platform == "--") "" else entry.platform
                }}"
                binding.trackView.setTextColor(ResourcesCompat.getColor(context.resources, R.color.white, null))
                binding.trackView.show()
            }
        }
    }

    private fun showMessage(entry: TimetableEntry) {
        // A message needs both text and a colour; either one missing hides the view.
        if (entry.message != null && entry.messageColor != null) {
            binding.messageView.text = entry.message.viaSpannable(context)
            binding.messageView.setTextColor(entry.messageColor)
            binding.messageView.show()
        } else {
            binding.messageView.hide()
        }
    }

    /**
     * showBusIcon sets only the icon, and this adds the text for the bus-for-train status.
     */
    private fun showBusForTrainStatus() {
        showBusIcon()
        binding.statusView.text = context.getString(R.string.bus_for_train)
    }

    private fun showBusIcon() {
        binding.statusView.show()
        binding.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bus_for_train, 0, 0, 0)
    }

    private fun showCancelled() {
        binding.statusView.show()
        binding.timeView.strikethrough = true
        binding.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cancelled, 0, 0, 0)
        binding.statusView.text = context.getString(R.string.train_cancelled)
    }

    /**
     * Only the first service is shown, and it replaces statusView's icon but keeps its text. For
     * example, a cancelled entry with BUS keeps the cancelled text with the bus icon.
     */
    private fun showAdditionalServices(additionalServices: List<AdditionalService>?) {
        if (additionalServices.isNullOrEmpty()) return

        when (additionalServices.first()) {
            AdditionalService.BUS -> showBusIcon()
            AdditionalService.TAXI -> showTaxiIcon()
            AdditionalService.UNKNOWN -> Log.w(TAG, "Unable to show unknown AdditionalService")
        }
    }

    private fun showTaxiIcon() {
        binding.statusView.show()
        binding.statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_taxi_for_tog, 0, 0, 0)
    }
}
