/*
 * Builds and keeps up to date one station card in a recycler list. The chain `init` → `resume` →
 * `loadFilters` asks `FilterRepository` for the station's line filter, and its callback
 * `loadTimetable` either shows an empty timetable or shows a cached one, fetches a new one and
 * listens on `BNNBus` for `CacheUpdated`. Each timetable goes through `updateTimeTable`, which
 * rebuilds the content layouts and calls `updateCallback`. `bindTo` then copies the stored state
 * into a recycled item view and moves the two retained layouts into it. `shutdown` cancels all
 * subscriptions, and `resume` starts loading again.
 */
package no.telsatra.naa.view.viewbinders

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Calendar

import no.telsatra.naa.R
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.analytics.FirstInteractionStore
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.deviation.UrlClickListener
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.data.timetable.TimetableRepository
import no.telsatra.naa.util.AccessibilityTextGenerator
import no.telsatra.naa.util.BNNBus
import no.telsatra.naa.util.CacheUpdated
import no.telsatra.naa.util.ext.dipToPixels
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.ErrorView
import no.telsatra.naa.view.recyclerview.ViewBinder
import no.telsatra.naa.view.timetable.StationView
import no.telsatra.naa.view.timetable.TimetableActivity
import no.telsatra.naa.view.timetable.TimetableAnviserView

/**
 * `isCloseStation` only decides which analytics events a click logs.
 * `expandedMessageMapForStations` is handed to every `StationView` this card builds.
 */
class StationFront(
        val context: Context,
        private val station: Station,
        private val isCloseStation: Boolean,
        private val updateCallback: (ViewBinder) -> Unit,
        private val errorCallback: (String, Boolean) -> Unit,
        private val urlClickListener: UrlClickListener,
        private val expandedMessageMapForStations: HashMap<String, Boolean>
) : ViewBinder {

    val stationId: String
        get() = station.id

    /**
     * Kept for the whole life of the binder and moved into whichever item view is bound. `bindTo`
     * first detaches it, because an Android view can have only one parent.
     */
    private val stationContentView = LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
    }

    private val errorContentView = LinearLayout(context).apply {
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Kept so that `updateUI` can rebuild the card with new messages without fetching again.
     */
    private var lastTimetable: Timetable? = null
    private var showAnviser: Boolean = false
    private lateinit var stationView: StationView
    private var messages: List<Message>? = null
    private var maxMonitors = Integer.MAX_VALUE
    private var anviserShown = false
    private var disposable: Disposable? = null
    /**
     * Until this is true, `bindTo` shows the second spinner and leaves `stationContentView` out of
     * the item view.
     */
    private var hasReceivedTimeTable = false
    private var currentView: View? = null
    private var headerSeparator: View? = null
    private var trackHeader: TextView? = null
    private var stationProgressView: ProgressBar? = null
    private var stationProgressView2: ProgressBar? = null
    private var departureListSize = 0
    private var updateTimestamp = 0L
    /**
     * Non-zero only while the shown timetable is expired. `bindTo` passes it to the accessibility
     * text.
     */
    private var errorLastUpdated = 0L
    private var isFiltered: Boolean = false
    private var disposableList: CompositeDisposable = CompositeDisposable()
    private var filterText: String? = null
    /**
     * One action shared by the card's own click listener and the `StationView` click action, so
     * both open the same timetable screen.
     */
    private var clickAction: () -> Unit = { handleClickAction(context) }
    private var trackHeaderVisible = true
    /**
     * -1 means filtering is off. 0 with filtering on makes `loadTimetable` show an empty timetable
     * without fetching.
     */
    private var nofFilterLines = -1
    private val firstInteractionStore = FirstInteractionStore(context)

    init {
        // Loading starts as soon as the binder is constructed, before any view is bound.
        resume()
    }

    private fun handleClickAction(context: Context) {
        StationRepository.addIdToRecentlyUsed(station.id)
        trackInteraction()
        context.startActivity(TimetableActivity.createLaunchIntent(context, station))
    }

    private fun trackInteraction() {
        // `BNNApplication.hasInteracted` gates the "First" event once per app-wide flag. The
        // first-click-after-install event is logged only for nearby stations.
        if (isCloseStation) {
            if (!BNNApplication.hasInteracted) {
                UsageTracking.logEvent("CardsViewNearestClickFirst")
                BNNApplication.hasInteracted = true
            }
            UsageTracking.logEvent("CardsViewNearestClick")
            if (!firstInteractionStore.interaction) {
                UsageTracking.logOneParameterEvent("CardsViewFirstClick", "FirstClickAfterInstall", "NEARBY")
                firstInteractionStore.saveInteraction()
            }
        } else {
            if (!BNNApplication.hasInteracted) {
                UsageTracking.logEvent("CardsViewRecentlyUsedClickFirst")
                BNNApplication.hasInteracted = true
            }
            UsageTracking.logEvent("CardsViewRecentlyUsedClick")
        }
    }

    fun shutdown() {
        disposable?.dispose()
        disposable = null
        // A disposed `CompositeDisposable` disposes anything added to it later. Replacing it lets
        // `resume` subscribe again after a shutdown.
        disposableList.dispose()
        disposableList = CompositeDisposable()
    }

    fun showAnviser(show: Boolean): StationFront {
        showAnviser = show
        return this
    }

    /**
     * Only stores the list. Call `updateUI` to rebuild the view with it.
     */
    fun setMessages(messages: List<Message>) {
        this.messages = messages
    }

    fun setMaxMonitors(max: Int): StationFront {
        maxMonitors = max
        return this
    }

    fun updateUI() {
        lastTimetable?.let {
            updateTimeTable(it, messages)
        }
    }

    fun resume() {
        // Drops the current `CacheUpdated` subscription. `loadTimetable` sets up a new one once
        // the filters arrive.
        disposable?.dispose()
        loadFilters()
    }

    private fun loadFilters() {
        // The repository hands the station's filter state to `loadTimetable`. The returned
        // subscription joins `disposableList`, so `shutdown` cancels it.
        disposableList.add(FilterRepository.getLinesForStation(station, ::loadTimetable))
    }

    private fun loadTimetable(filteredStation: FilteredStation) {
        // Stays empty when filtering is off, so every repository call below asks for the
        // unfiltered timetable.
        var filterLines: List<Filter> = listOf()
        isFiltered = filteredStation.enabled
        if (isFiltered) {
            filterLines = filteredStation.filterLines
        }
        if (isFiltered) {
            val selectedLines = filteredStation.filterLines.filter { filter: Filter -> filter.selected }
            // Example: three filter lines with two selected gives `nofFilterLines` = 2 and
            // `filter_nof_lines` formatted with "2".
            nofFilterLines = selectedLines.size
            filterText = String.format(context.resources.getString(R.string.filter_nof_lines), nofFilterLines.toString())
        } else {
            nofFilterLines = -1
            filterText = null
        }

        // Filtering is on but no line is selected, so nothing is fetched or subscribed and the
        // card shows no departures.
        if (filteredStation.enabled && nofFilterLines == 0) {

            updateTimeTable(createEmptyTimeTable(), messages)

        } else {

            val cachedTimetable = TimetableRepository.removeTimetableRequestFromCache(station, filterLines)
            // A cached timetable is shown at once, before the fetch below runs.
            if (cachedTimetable != null) {
                Log.i("StationFront", "**** Showing cached timetable : " + station.id)
                updateTimeTable(cachedTimetable, messages)
            }

            disposable = BNNBus.listen(CacheUpdated::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { cacheUpdated ->
                                val stationId = cacheUpdated.stationId
                                // An event with a null `stationId` applies to every station card.
                                // Otherwise only the matching card reloads.
                                if (stationId == null || stationId == station.id) {
                                    val timetable = TimetableRepository.fetchTimetableFromCacheOrServer("StationFront", station, filterLines)

                                    timetable?.let {
                                        updateTimeTable(it, messages)
                                    }
                                }
                            },
                            { throwable -> Log.e("StationFront", "Listening for CacheUpdated on BNNBus failed!", throwable) }
                    )

            // The return value is discarded here. The card changes only through the cached copy
            // above or the `CacheUpdated` handler.
            TimetableRepository.fetchTimetableFromCacheOrServer("StationFront", station, filterLines)
        }
    }

    /**
     * No departures and `updatedAt` set to now.
     */
    private fun createEmptyTimeTable() = Timetable("", listOf(), listOf(), System.currentTimeMillis())

    /**
     * Uses view references captured by the last `bindTo`. Before any binding they are null, and
     * only the last-updated text and `errorCallback` take effect.
     */
    private fun configureAndShowError(message: String) {

        headerSeparator?.visibility = if (departureListSize > 0) View.VISIBLE else View.GONE
        // The track header stays hidden when there are no departures or when the anviser view
        // already replaces it.
        trackHeader?.visibility = if (departureListSize > 0 && !anviserShown) View.VISIBLE else View.GONE
        stationProgressView?.visibility = View.GONE
        stationProgressView2?.visibility = View.GONE

        setLastUpdated(message, true)

        val errorMessage = context.getString(R.string.timetable_update_error_message)
        errorCallback(errorMessage, true)
    }

    private fun setLastUpdated(message: String, show: Boolean) {
        // Looks up the text view in the currently bound item view. If nothing is bound yet,
        // nothing is shown.
        val lastUpdated = currentView?.findViewById(R.id.timetableActivityLastUpdated) as TextView?

        lastUpdated?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) lastUpdated?.text = message
    }

    private fun getFormattedTimestamp(): String {
        // Example: an `updatedAt` of 09:05 local time gives a newline, the `last_updated` string
        // and "09:05". A timestamp of 0 gives an empty string.
        if (updateTimestamp > 0) {

            val calendar = Calendar.getInstance().apply { timeInMillis = updateTimestamp }
            val lastUpdated = context.getString(R.string.last_updated)
            val time = "%02d:%02d".format(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
            return "\n$lastUpdated $time"
        }
        return ""
    }

    private fun updateTimeTable(timetable: Timetable, messages: List<Message>?) {

        // Locks the binder while all card state is replaced and the layouts are rebuilt.
        synchronized(this) {

            errorContentView.removeAllViews()
            lastTimetable = timetable
            updateTimestamp = timetable.updatedAt
            hasReceivedTimeTable = true
            departureListSize = timetable.departures.size
            errorLastUpdated = 0L

            // True when there are departures or when filtering is on. An unfiltered empty
            // timetable takes the `ErrorView` branch, which names the station.
            if (!timetable.departures.isEmpty() || (isFiltered && timetable.departures.isEmpty())) {

                trackHeaderVisible = timetable.departures.isNotEmpty()
                buildAndShowStationView(timetable.departures, messages)
                // Read after the build, because only the built `StationView` knows whether it
                // chose the anviser layout.
                anviserShown = stationView.isAnviserShown()

                // An expired timetable still shows its departures, together with the "last
                // updated" time and the error callback.
                if (timetable.isExpired) {

                    errorLastUpdated = updateTimestamp
                    configureAndShowError(getFormattedTimestamp())
                    val errorMessage = context.getString(R.string.timetable_update_error_message)
                    errorCallback(errorMessage, true)

                } else {
                    errorCallback("", false)
                    setLastUpdated("", false)
                }

            } else if (!isFiltered) {

                val errorMessage = context.getString(R.string.station_no_departure_information)
                val errorView = ErrorView(context)

                errorView.setMessage(String.format(errorMessage, station.name))
                        .applyPadding(0, 0, 0, 0)
                errorContentView.removeAllViews()
                errorContentView.addView(errorView)
            }

            // Lets the list owner rebind this binder, so `bindTo` applies the state set above.
            updateCallback(this)
        }
    }

    @Suppress("DEPRECATION")
    private fun buildAndShowStationView(departures: List<TimetableEntry>, messages: List<Message>?) {

        // The builder renders into `stationContentView` and replaces `stationView`. `updateUI` and
        // `updateTimeTable` both reach here.
        stationView = StationView.StationViewBuilder(stationContentView)
                .setTimetableEntries(departures)
                .setMaxMonitors(maxMonitors)
                .setIsLandscape(false)
                .setIsDepartureView(true)
                .setClickAction { clickAction() }
                .setTimetableType(TimetableAnviserView.TimetableType.STATION_FRONT)
                .setStation(station)
                .setMessages(messages)
                .build(urlClickListener, expandedMessageMapForStations)
    }

    @Suppress("DEPRECATION")
    override fun bindTo(view: View) {

        currentView = view
        headerSeparator = view.findViewById(R.id.separator)
        trackHeader = view.findViewById(R.id.trackHeading)
        stationProgressView = view.findViewById(R.id.stationProgressView)
        stationProgressView2 = view.findViewById(R.id.stationProgressView2)

        view.findViewById<TextView>(R.id.filterMessage).setVisible(filterText != null)
        view.findViewById<TextView>(R.id.filterMessage).text = filterText ?: ""
        view.findViewById<LinearLayout>(R.id.stationView).setVisible(true)
        view.findViewById<LinearLayout>(R.id.stationView).setOnClickListener { clickAction() }
        view.findViewById<ProgressBar>(R.id.stationProgressView).setVisible(false)
        // The second spinner stays up until the first timetable arrives.
        view.findViewById<ProgressBar>(R.id.stationProgressView2).setVisible(!hasReceivedTimeTable)
        view.findViewById<TextView>(R.id.nameView).text = station.name
        view.findViewById<LinearLayout>(R.id.stationView).contentDescription = AccessibilityTextGenerator.textFor(station, nofFilterLines, errorLastUpdated)
        view.findViewById<TextView>(R.id.trackHeading).setVisible(!anviserShown && trackHeaderVisible)

        // Adds 15 dp below the separator when the anviser is shown, and none otherwise.
        val separatorMarginDp = if (anviserShown) 15 else 0
        (view.findViewById<View>(R.id.separator).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = view.resources.dipToPixels(separatorMarginDp)

        // The holders are emptied first so a recycled view never keeps another station's content.
        view.findViewById<LinearLayout>(R.id.contentViewHolder).removeAllViews()
        view.findViewById<LinearLayout>(R.id.errorMessageViewHolder).removeAllViews()

        // The casts assume the earlier parent was one of the `LinearLayout` holders.
        if (stationContentView.parent != null) {
            (stationContentView.parent as LinearLayout).removeView(stationContentView)
        }
        if (errorContentView.parent != null) {
            (errorContentView.parent as LinearLayout).removeView(errorContentView)
        }

        view.findViewById<LinearLayout>(R.id.errorMessageViewHolder).addView(errorContentView)

        // The error layout is always attached. The departure content is attached only after a
        // timetable has arrived.
        if (hasReceivedTimeTable) {
            view.findViewById<LinearLayout>(R.id.contentViewHolder).addView(stationContentView)
        }
    }

    override fun getLayoutResourceId(): Int = R.layout.station_view
}
