/*
 * Builds a station's timetable into a given LinearLayout. StationViewBuilder collects the
 * settings, build passes them to the private constructor, and init clears the layout and fills it
 * at once. Up to maxMonitors entries are added in list order. The first entry is shown as a
 * TimetableAnviserView when in portrait and due within the hour, and the rest as TimetableItemView
 * rows, followed by one deviation view bound through DeviationViewBinder. Click handling and the
 * anviser apply only in portrait, and isAnviserShown reports afterwards whether the anviser was
 * used.
 */
package no.telsatra.naa.view.timetable

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import java.util.concurrent.TimeUnit

import kotlin.math.min

import no.telsatra.naa.data.Message
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.deviation.UrlClickListener
import no.telsatra.naa.util.AccessibilityTextGenerator
import no.telsatra.naa.util.ext.dipToPixels
import no.telsatra.naa.view.viewbinders.DeviationOrientation
import no.telsatra.naa.view.viewbinders.DeviationViewBinder

/**
 * A StationView is a list of timetable entries showing departures or arrivals from a station and optionally
 * with timetable messages (deviations) at the bottom.
 * It is instantiated by the [StationViewBuilder]. It shows at most maxMonitors entries
 * (Int.MAX_VALUE when [StationViewBuilder.setMaxMonitors] is not invoked).
 * hasActionWithinTheHour and entryIsAnviser decide if a timetable entry
 * is shown as a timetable item or a timetable anviser.
 */

class StationView private constructor(
    private val content: LinearLayout,
    private var newTimeTable: List<TimetableEntry>,
    private var maxMonitors: Int,
    private var isLandscape: Boolean,
    private var isDepartureView: Boolean,
    private var clickAction: (TimetableEntry) -> Unit,
    private var timetableType: TimetableAnviserView.TimetableType,
    private var station: Station,
    private var messages: List<Message>?,
    urlClickListener: UrlClickListener,
    private val expandedMessageMapForStations: HashMap<String, Boolean>
) {
    /**
     * Set during init when the first entry becomes an anviser; read through isAnviserShown.
     */
    private var anviserShown = false
    /**
     * Binder for the deviation view, always in portrait orientation; it receives the
     * expanded-message map given to the constructor.
     */
    private val messageViewBinder =
        DeviationViewBinder(
            urlClickListener,
            DeviationOrientation.PORTRAIT,
            expandedMessageMapForStations
        )

    /**
     * Threshold in hours used by hasActionWithinTheHour.
     */
    private val oneHour = 1

    init {
        // Clearing first means the layout holds only this station's rows, whatever it showed
        // before.
        content.removeAllViews()
        updateStationView()
    }

    private fun updateStationView() {
        val context = content.context
        val maxIndex = getMaxIndex(newTimeTable.size, maxMonitors)
        // maxIndex is -1 or lower for an empty timetable or a maxMonitors of 0 or less. In that
        // case no rows are added, but the deviation view still is.
        if (maxIndex >= 0) {
            for (index in 0..maxIndex) {
                val entry = newTimeTable[index]
                if (entryIsAnviser(index, isLandscape, entry.newTime, entry.time)) {
                    addAnviserView(
                        context, content, entry, clickAction, isDepartureView,
                        index, shouldShowSeparator(index, maxIndex)
                    )
                    anviserShown = true
                } else {
                    addTimetableEntryView(
                        context, content, entry, clickAction, isLandscape,
                        isDepartureView, shouldShowSeparator(index, maxIndex)
                    )
                }
            }
        }

        // Inflated without attaching, so it can be bound first and then added as the last child,
        // below all rows.
        val deviationView = LayoutInflater.from(context)
            .inflate(messageViewBinder.getLayoutResourceId(), content, false)

        // A null message list is bound as an empty one.
        messageViewBinder.bindItems(messages.orEmpty(), station.id, content)
        messageViewBinder.bindTo(deviationView)
        content.addView(deviationView)
    }

    /**
     * Only index 0 can be an anviser, and never in landscape.
     */
    private fun entryIsAnviser(index: Int, isLandscape: Boolean, newTime: Long, time: Long) =
        !isLandscape && hasActionWithinTheHour(newTime, time) && index == 0

    private fun addAnviserView(
        context: Context,
        content: LinearLayout,
        entry: TimetableEntry,
        clickAction: (TimetableEntry) -> Unit,
        isDepartureView: Boolean,
        index: Int,
        showSeparator: Boolean
    ) {
        val anviserView = TimetableAnviserView(context)
        anviserView.bind(
            entry,
            showSeparator,
            timetableType,
            station,
            entry.serviceJourneys
        )
        // The anviser's accessibility text always reads the via part, unlike ordinary rows.
        anviserView.contentDescription =
            AccessibilityTextGenerator.textFor(entry, readVia = true, isDepartureView)
        if (shouldAddClickListener(isLandscape)) {
            anviserView.setOnClickListener { clickAction(entry) }
        }
        if (index > 0) {
            anviserView.setPadding(0, anviserView.resources.dipToPixels(10), 0, 0)
        }
        // Inserted at position index rather than appended, so it lands at that place among the
        // existing children.
        content.addView(anviserView, index)
    }

    private fun addTimetableEntryView(
        context: Context,
        content: LinearLayout,
        entry: TimetableEntry,
        clickAction: (TimetableEntry) -> Unit,
        isLandscape: Boolean,
        isDepartureView: Boolean,
        showSeparator: Boolean
    ) {
        content.addView(
            createTimetableEntry(
                context,
                entry,
                clickAction,
                isLandscape,
                isDepartureView,
                showSeparator
            )
        )
    }

    private fun createTimetableEntry(
        context: Context,
        entry: TimetableEntry,
        clickAction: (TimetableEntry) -> Unit,
        isLandscape: Boolean,
        isDepartureView: Boolean,
        showSeparator: Boolean
    ): TimetableItemView {
        val timetableEntryView = TimetableItemView(context)
        // Rows read the via part only in landscape departure views.
        timetableEntryView.contentDescription = AccessibilityTextGenerator.textFor(
            entry, readVia = isLandscape && isDepartureView, isDepartureView
        )
        timetableEntryView.bind(entry, showSeparator, isDepartureView, isLandscape)

        // Rows are clickable only in portrait, the same rule as for the anviser.
        if (shouldAddClickListener(isLandscape)) {
            timetableEntryView.setOnClickListener { clickAction(entry) }
        }
        return timetableEntryView
    }

    /**
     * Uses newTime when it is positive, otherwise the planned time. Anything more than one minute
     * in the past is rejected. Otherwise toHours truncates the difference, so anything short of a
     * full hour counts. For example, 59 minutes ahead gives 0 hours and true, 60 minutes ahead
     * gives 1 and false, and 30 seconds ago gives 0 and true.
     */
    private fun hasActionWithinTheHour(newTime: Long, time: Long): Boolean {
        val now = System.currentTimeMillis()
        val timeMinute = TimeUnit.MINUTES.toMillis(1)
        if (newTime > 0) {
            if (newTime < now - timeMinute) {
                return false
            } else {
                return TimeUnit.MILLISECONDS.toHours(newTime - now) < oneHour
            }
        } else {
            if (time < now - timeMinute) {
                return false
            } else {
                return TimeUnit.MILLISECONDS.toHours(time - now) < oneHour
            }
        }
    }

    /**
     * The last index to show is capped by both list size and limit: 5 entries with a limit of 3
     * give 2, so indexes 0 to 2 are shown. The Int.MAX_VALUE default minus one does not overflow.
     */
    private fun getMaxIndex(numberOfContentElements: Int, maxElements: Int) =
        min(numberOfContentElements - 1, maxElements - 1)

    fun isAnviserShown(): Boolean {
        return anviserShown
    }
    private fun shouldAddClickListener(isLandscape: Boolean) = !isLandscape

    /**
     * Every shown row except the last gets a separator.
     */
    private fun shouldShowSeparator(index: Int, maxIndex: Int) = index != maxIndex

    /**
     * Collects settings fluently; each setter returns the builder itself.
     */
    class StationViewBuilder(val content: LinearLayout) {
        private lateinit var timetableEntries: List<TimetableEntry>
        private lateinit var clickAction: (TimetableEntry) -> Unit
        private var timetableType: TimetableAnviserView.TimetableType? = null
        private var isDepartureView: Boolean = true
        private var station: Station? = null
        private var messages: List<Message>? = null
        /**
         * By default there is no limit on the number of rows.
         */
        private var maxMonitors = Int.MAX_VALUE
        private var isLandscape: Boolean = false

        /**
         * Entries and click action must be set, or their lateinit access throws; a missing
         * timetable type or station throws a NullPointerException. Other values keep their
         * defaults: departure view, portrait, no row limit and no messages.
         */
        fun build(urlClickListener: UrlClickListener, expandedMessageMapForStations: HashMap<String, Boolean>): StationView =
            StationView(
                content,
                timetableEntries,
                maxMonitors,
                isLandscape,
                isDepartureView,
                clickAction,
                timetableType!!,
                station!!,
                messages,
                urlClickListener,
                expandedMessageMapForStations
            )

        fun setTimetableEntries(entries: List<TimetableEntry>) = apply {
            this.timetableEntries = entries
        }

        fun setClickAction(clickAction: (TimetableEntry) -> Unit) = apply {
            this.clickAction = clickAction
        }

        fun setIsLandscape(isLandscape: Boolean) = apply {
            this.isLandscape = isLandscape
        }

        fun setIsDepartureView(isDepartureView: Boolean) = apply {
            this.isDepartureView = isDepartureView
        }

        fun setMaxMonitors(maxMonitors: Int) = apply {
            this.maxMonitors = maxMonitors
        }

        fun setTimetableType(timetableType: TimetableAnviserView.TimetableType) = apply {
            this.timetableType = timetableType
        }

        fun setStation(station: Station) = apply {
            this.station = station
        }

        fun setMessages(messages: List<Message>?) = apply {
            this.messages = messages
        }
    }
}
