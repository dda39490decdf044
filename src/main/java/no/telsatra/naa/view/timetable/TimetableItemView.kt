/*
 * Binds one timetable entry to a row inflated from R.layout.timetable_item, with child views
 * reached through synthetic properties. bind resets the time and status icon and then hands off to
 * a portrait or landscape handler. In portrait, cancellation, bus and additional services hide the
 * track. In landscape, null is passed in place of the track view, so the track stays and shows the
 * planned platform. The final visibility of the details container and the message is decided after
 * the handlers have run.
 */
package no.telsatra.naa.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.timetable_item.view.*
import no.telsatra.naa.R
import no.telsatra.naa.data.AdditionalService
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.util.ext.drawable
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.util.ext.show
import no.telsatra.naa.util.ext.viaSpannable

class TimetableItemView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    companion object {
        private const val TAG = "TimetableItemView"
    }

    init {
        // The layout is inflated into this view itself, so the synthetic properties below refer to
        // its children.
        inflate(context, R.layout.timetable_item, this)
    }

    fun bind(entry: TimetableEntry, showSeparator: Boolean, isDepartureView: Boolean, isLandscape: Boolean) {
        setBackgroundResource(R.drawable.bg_ripple_card)

        timeView.time = entry.time
        timeView.strikethrough = false
        // The icon is hidden on every bind, and only the cancelled, bus and taxi paths show it
        // again.
        statusIconView.hide()
        nameView.text = entry.name
        separator.setVisible(showSeparator)

        setNewTime(entry)
        TimetableUtils.setLineReferenceOrVehicleIcon(entry, lineView, vehicleTypeIconView, false)

        if (isLandscape) {
            handleLandscapeLayout(entry)
        } else {
            handlePortraitLayout(entry)
        }
        // Runs after the layout handlers. The container is hidden only when there is no new time,
        // no unknown delay, the status is NONE, there are no additional services and the platform
        // is blank and unchanged.
        hideDetailsViewIfNothingToShow(entry)

        // This reads the text left by showMessage, which clears it when no message is shown, so a
        // blank message is also hidden.
        messageView.setVisible(messageView.text.isNotBlank())
    }

    /**
     * Unlike the anviser row, any positive new time is shown without a lateness check.
     * showCancelled later overwrites this text for cancelled entries.
     */
    private fun setNewTime(entry: TimetableEntry) {
        when {
            entry.newTime > 0 -> newTimeView.time = entry.newTime
            entry.unknownDelay -> newTimeView.setUnknownTime()
            else -> newTimeView.text = null
        }
    }

    private fun hideDetailsViewIfNothingToShow(entry: TimetableEntry) {
        if (entry.newTime == 0L && !entry.unknownDelay && entry.status == Status.NONE &&
            entry.additionalServices.isNullOrEmpty() && entry.platform.isNullOrBlank() && entry.newPlatform == null) {
            detailsContainer.hide()
        } else {
            detailsContainer.show()
        }
    }

    /**
     * trackView is passed through, so the cancelled, bus and additional-service paths hide the
     * track here.
     */
    private fun handlePortraitLayout(entry: TimetableEntry) {
        when (entry.status) {
            Status.CANCELLED -> showCancelled(trackView, newTimeView, timeView, statusIconView)
            Status.BUS_FOR_TRAIN -> showBusForTrain(trackView, statusIconView)
            else -> showNormal(entry, trackView)
        }
        showMessage(entry, false)
        showAdditionalServices(entry.additionalServices, trackView)
    }

    private fun handleLandscapeLayout(entry: TimetableEntry) {
        // Cancellations and buses keep the track, which then shows the planned platform.
        trackView.text = entry.platform
        trackView.setTextColor(ContextCompat.getColor(context, R.color.white))
        when (entry.status) {
            Status.CANCELLED -> showCancelled(null, newTimeView, timeView, statusIconView)
            Status.BUS_FOR_TRAIN -> showBusForTrain(null, statusIconView)
            else -> showNormal(entry, trackView)
        }
        // The ?. calls skip the operator icon when operatorImageView is null.
        entry.operator.drawable()?.let {
            operatorImageView?.setImageDrawable(ContextCompat.getDrawable(context, it))
        } ?: operatorImageView?.setImageDrawable(null)
        showMessage(entry, true)
        showAdditionalServices(entry.additionalServices, null)
    }

    /**
     * A changed platform is shown in yellow and the planned platform in white, and the track is
     * always made visible.
     */
    private fun showNormal(entry: TimetableEntry, trackView: TextView) {
        if (entry.newPlatform != null) {
            trackView.text = entry.newPlatform
            trackView.setTextColor(ContextCompat.getColor(context, R.color.timetable_yellow))
        } else {
            trackView.text = entry.platform
            trackView.setTextColor(ContextCompat.getColor(context, R.color.white))
        }
        trackView.show()
    }

    /**
     * A null trackView leaves the track as it is, which is how the landscape layout keeps it.
     */
    private fun showBusForTrain(trackView: TextView?, statusIconView: ImageView) {
        statusIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bus_for_train))
        statusIconView.setVisible(true)
        trackView?.hide()
    }

    private fun showCancelled(
        trackView: TextView?,
        newTimeView: TextView,
        timeView: TimeView,
        statusIconView: ImageView
    ) {
        // The cancellation text replaces any new time or unknown-delay text set earlier by
        // setNewTime.
        newTimeView.text = context.getString(R.string.train_cancelled)
        timeView.strikethrough = true
        statusIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancelled))
        statusIconView.setVisible(true)
        trackView?.hide()
    }

    /**
     * Portrait shows the message only when the entry flag allows it, while landscape passes true
     * to force it.
     */
    private fun showMessage(entry: TimetableEntry, forceShowMessage: Boolean) {
        if (entry.message != null && entry.messageColor != null &&
            (entry.showMessageInTimetableItemViewVertical || forceShowMessage)) {
            messageView.text = entry.message.viaSpannable(context)
            messageView.setTextColor(entry.messageColor)
            messageView.show()
        } else {
            messageView.text = null
            messageView.hide()
        }
    }

    /**
     * Only the first service is used, and its icon replaces any status icon set earlier in the
     * same bind.
     */
    private fun showAdditionalServices(additionalServices: List<AdditionalService>?, trackView: TextView?) {
        additionalServices?.let {
            if (it.isNotEmpty()) {
                when (it.first()) {
                    AdditionalService.BUS -> showBusForTrain(trackView, statusIconView)
                    AdditionalService.TAXI -> showTaxiIcon(trackView, statusIconView)
                    AdditionalService.UNKNOWN -> Log.w(TAG, "Unable to show unknown AdditionalService")
                }
            }
        }
    }

    private fun showTaxiIcon(trackView: TextView?, statusIconView: ImageView) {
        statusIconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_taxi_for_tog))
        statusIconView.setVisible(true)
        trackView?.hide()
    }
}
