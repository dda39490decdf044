/*
 * A FrameLayout card that shows one station's departures or arrivals, with a progress state, an
 * error banner for expired data and an optional last-updated line. Callers set the flags first
 * (landscape, departure view, expired data, timestamp, click callback). Then they call
 * updateTimeTable, which hides the progress view, refreshes the banner and builds a StationView
 * into the content container from those flags. configureForLandscape and
 * configureLayoutForOrientation only restyle the header and the card, and the pager adapters call
 * them right after construction.
 */
package no.telsatra.naa.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.timetable_view.view.*
import no.telsatra.naa.R
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.deviation.UrlClickListener
import no.telsatra.naa.util.ext.dipToPixels
import no.telsatra.naa.util.ext.floatToDp
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.ErrorView
import java.util.Calendar
import java.util.HashMap

class TimetableView constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private var entries: List<TimetableEntry> = emptyList()
    private var stationView: StationView? = null
    /**
     * Milliseconds since the epoch, as read by Calendar.timeInMillis; zero or less yields empty
     * last-updated text.
     */
    private var updateTimestamp: Long = 0
    /**
     * Gates both the banner in updateErrorView and the text in showLastUpdated; while false
     * neither appears.
     */
    private var expiredData: Boolean = false
    private var isLandscape = false
    private var isDepartureView = false
    private var entryClickedCallback: ((TimetableEntry) -> Unit)? = null
    /**
     * Reading this before it is assigned throws; update assigns it on every refresh.
     */
    lateinit var urlClickListener: UrlClickListener

    init {
        inflate(context, R.layout.timetable_view, this)
    }

    fun getUpdateTimestamp(): Long {
        return updateTimestamp
    }


    fun setUpdateTimestamp(updateTimestamp: Long) {
        this.updateTimestamp = updateTimestamp
    }

    fun getExpiredData(): Boolean {
        return expiredData
    }

    fun setExpiredData(expiredData: Boolean) {
        this.expiredData = expiredData
    }

    fun isLandscape(): Boolean {
        return isLandscape
    }

    fun setLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    fun isDepartureView(): Boolean {
        return isDepartureView
    }

    fun setDepartureView(isDepartureView: Boolean) {
        this.isDepartureView = isDepartureView
    }

    fun getEntryClickedCallback(): ((TimetableEntry) -> Unit)? {
        return entryClickedCallback
    }

    fun setEntryClickedCallback(entryClickedCallback: ((TimetableEntry) -> Unit)?) {
        this.entryClickedCallback = entryClickedCallback
    }

    /**
     * Synchronized on this view, so overlapping calls from different threads run one after another
     * instead of interleaving the copy and the rebuild.
     */
    @Synchronized
    fun updateTimeTable(newEntries: List<TimetableEntry>, station: Station, urlClickListener: UrlClickListener, expandedMessageMapForStations: HashMap<String, Boolean>) {
        this.entries = newEntries.toList()
        update(newEntries, station, urlClickListener, expandedMessageMapForStations)
    }

    private fun updateErrorView() {
        // Nothing is removed when the data is not expired, so an earlier banner stays until
        // hideErrorView runs. Clearing first keeps repeated calls from stacking banners.
        if (expiredData) {
            errorMessageContainer.removeAllViews()
            val errorUpdateView = ErrorView(context)
            val errorMessage = context.getString(R.string.timetable_update_error_message)
            errorUpdateView.setMessage(errorMessage)
            errorMessageContainer.addView(errorUpdateView)
        }
    }

    fun hideErrorView() {
        errorMessageContainer.removeAllViews()
    }

    fun showLastUpdated() {
        if (expiredData) {
            // setPadding takes left, top, right, bottom, so landscape adds 12 dp on the left only.
            if (isLandscape) {
                lastUpdated.setPadding(resources.dipToPixels(
                    12
                )
                    , resources.dipToPixels(0), 0, 0)
            }
            lastUpdated.text = getFormattedTimestamp()
            lastUpdated.visibility = View.VISIBLE
        }
    }

    fun hideLastUpdated() {
        lastUpdated.visibility = View.GONE
    }

    private fun getFormattedTimestamp(): String {
        if (updateTimestamp > 0) {
            // Calendar.getInstance uses the default time zone, so a timestamp at 09:05 local time
            // gives a newline, the last_updated string, a space and 09:05.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = updateTimestamp
            val	hour =	calendar.get(Calendar.HOUR_OF_DAY)
            val	minute = calendar.get(Calendar.MINUTE)
            val lastUpdated = context.getString(R.string.last_updated)
            val timeFormatted = String.format("%02d:%02d", hour, minute)
            return "\n"	+ lastUpdated +	" $timeFormatted"
        }

        return ""
    }

    private fun update(
        entries: List<TimetableEntry>,
        station: Station,
        clickListener: UrlClickListener,
        expandedMap: HashMap<String, Boolean>
    ) {
        progressView.setVisible(false)
        content.setVisible(true)
        updateErrorView()
        urlClickListener = clickListener

        // The click lambda reads entryClickedCallback at click time, so a callback set after this
        // build still works. The landscape and departure flags are read now and must be set before
        // updateTimeTable.
        stationView = StationView.StationViewBuilder(content)
            .setTimetableEntries(entries)
            .setIsLandscape(isLandscape)
            .setIsDepartureView(isDepartureView)
            .setClickAction { entryClickedCallback?.invoke(it) }
            .setTimetableType(TimetableAnviserView.TimetableType.TIMETABLE)
            .setStation(station)
            .build(clickListener, expandedMap)
    }

    fun configureForLandscape() {
        wrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.black))

        // Colour and title follow isDepartureView, blue with departures or green with arrivals, so
        // setDepartureView must come first.
        horizontal_header.apply {
            visibility = View.VISIBLE
            setBackgroundColor(if (isDepartureView) ContextCompat.getColor(context, R.color.timetable_departure_blue)
            else ContextCompat.getColor(context, R.color.timetable_arrival_green))
            departuresTextView.text= if (isDepartureView) context.getString(R.string.station_departures)
            else context.getString(R.string.station_arrivals)
        }

        telsatra_logo.visibility = View.INVISIBLE
    }

    fun configureLayoutForOrientation(isLandscape: Boolean) {
        // The cast throws if the card's parent does not give margin layout params. Portrait leaves
        // any content padding as it was, while landscape zeroes it.
        val layoutParams = cardView.layoutParams as MarginLayoutParams
        if (!isLandscape) {
            val margin = resources.dipToPixels(12)
            layoutParams.setMargins(margin, margin, margin, margin)
            cardView.radius = resources.floatToDp(10)
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
            cardView.setContentPadding(0, 0, 0, 0)
            cardView.radius = 0f
        }
        cardView.layoutParams = layoutParams
    }
}
