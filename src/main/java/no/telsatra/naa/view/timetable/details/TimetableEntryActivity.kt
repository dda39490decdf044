/*
 * Shows one timetable entry at a station as a list: a monitor header row, a train row and then one
 * row per stop of the vehicle journey, all held by a shared GenericAdapter. onCreate reads the
 * entry, station and passing type from the launch intent and adds the two header binders; onStart
 * starts a loop on the IO dispatcher that fetches the journey every minute and computes how much
 * of it is cancelled. Each round builds StopViewData for every stop, then switches to the main
 * thread to create or refresh StopViewBinders and update the header rows. onStop cancels that loop
 * and onStart starts a new one, while onDestroy cancels the parent job itself.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import java.util.concurrent.ConcurrentHashMap

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.PassingType
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.TVehicleJourneyRequest
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.VehicleJourney
import no.telsatra.naa.data.VehicleJourneyStop
import no.telsatra.naa.data.line.LineRepository
import no.telsatra.naa.data.timetable.VehicleJourneyRepository
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.util.ext.isVisible
import no.telsatra.naa.view.recyclerview.GenericAdapter
import no.telsatra.naa.view.timetable.formatTime
import no.telsatra.naa.view.timetable.details.viewBinder.MonitorViewBinder
import no.telsatra.naa.view.timetable.details.viewBinder.StopViewBinder
import no.telsatra.naa.view.timetable.details.viewBinder.StopViewData
import no.telsatra.naa.view.timetable.details.viewBinder.TrainViewBinder
import no.telsatra.naa.view.timetable.details.viewBinder.findStopToDisplayCancelledIcon
import no.telsatra.naa.view.timetable.details.viewBinder.fixArrivalCancelledState
import no.telsatra.naa.view.timetable.details.viewBinder.numberOfCancelled

class TimetableEntryActivity : AppCompatActivity(), CoroutineScope {
    /**
     * Derived each refresh from the count of cancelled stops: all cancelled gives CANCELLED, one
     * up to all but one gives PARTIALLY_CANCELLED, none gives NORMAL.
     */
    enum class JourneyState {
        NORMAL,
        CANCELLED,
        PARTIALLY_CANCELLED;
    }

    private lateinit var genericAdapter: GenericAdapter
    /**
     * Log tag, the runtime simple class name of the activity.
     */
    val tag = this::class.java.simpleName
    private lateinit var timeTableEntry: TimetableEntry
    private lateinit var currentStation: Station
    private lateinit var passingType: PassingType
    private lateinit var trainViewBinder: TrainViewBinder
    private lateinit var monitorViewBinder: MonitorViewBinder
    /**
     * True once the current stopViewBinders have been added to the adapter; later rounds then only
     * notify changes instead of adding the rows again.
     */
    private var hasLoadedData = false
    /**
     * Starts as the entry's own service journeys and is replaced by the fetched ones on every
     * refresh round, including with null when a fetch fails.
     */
    private var serviceJourneys: List<ServiceJourney>? = null
    private lateinit var vehicleJourneyRepository: VehicleJourneyRepository
    /**
     * Delay between refresh rounds in milliseconds: 60 × 1,000 = 60,000, one minute.
     */
    private val refreshInterval = 60 * 1_000L
    private var stopViewBinders: List<StopViewBinder>? = null
    // Read by the refresh on the IO dispatcher while stop taps change it on the main thread.
    private val extraInfoItems = ConcurrentHashMap<String, Boolean>()
    /**
     * Parent of every coroutine launched here; cancelChildren in onStop stops the loop but keeps
     * this job active, so onStart can launch a new loop on it.
     */
    private val parentJob = Job()
    private var journeyState = JourneyState.NORMAL

    /**
     * Coroutines launched without a dispatcher run on the main thread and belong to parentJob, so
     * cancelling it ends them.
     */
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timetable_entry)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The three casts throw if an extra is missing or of another type, so this activity should
        // be started through createLaunchIntent.
        timeTableEntry = (intent.getSerializableExtra(TIMETABLE_ENTRY_EXTRA) as TimetableEntry)
        currentStation = (intent.getSerializableExtra(STATION_EXTRA) as Station)
        passingType = (intent.getSerializableExtra(PASSING_TYPE_EXTRA) as PassingType)
        serviceJourneys = timeTableEntry.serviceJourneys

        title = currentStation.name

        vehicleJourneyRepository = VehicleJourneyRepository()

        initList()
    }

    override fun onStart() {
        super.onStart()
        UsageTracking.logContentView("MonitorDetails")
        // Runs on each start, so returning to the screen restarts polling and fetches fresh data
        // at once.
        startVehicleJourneyUpdates()
    }

    override fun onStop() {
        super.onStop()
        // Ends the polling loop while the activity is not visible; cancellation takes effect at
        // the next suspension point, such as the minute delay.
        parentJob.cancelChildren()
    }

    override fun onDestroy() {
        super.onDestroy()
        parentJob.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    companion object {
        private const val TIMETABLE_ENTRY_EXTRA = "TIMETABLE_ENTRY_EXTRA"
        private const val STATION_EXTRA = "STATION_EXTRA"
        private const val PASSING_TYPE_EXTRA = "PASSING_TYPE_EXTRA"

        /**
         * Builds the intent under the same three keys that onCreate reads back, so both sides must
         * change together.
         */
        fun createLaunchIntent(
            context: Context,
            timetableEntry: TimetableEntry,
            station: Station,
            passingType: PassingType
        ): Intent {
            return Intent(context, TimetableEntryActivity::class.java).apply {
                putExtra(TIMETABLE_ENTRY_EXTRA, timetableEntry)
                putExtra(STATION_EXTRA, station)
                putExtra(PASSING_TYPE_EXTRA, passingType)
            }
        }
    }

    private fun initList() {
        genericAdapter = GenericAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Turns off the change animation so that notifyItemChanged on every refresh does not make
        // each row fade.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = genericAdapter

        // The header binders are created once here with the intent's data; refresh rounds later
        // change their fields and notify the adapter instead of replacing them.
        monitorViewBinder = MonitorViewBinder(timeTableEntry, currentStation, serviceJourneys)
        // journeyState is still NORMAL here; the refresh loop sets the real state on this binder
        // once stops arrive.
        trainViewBinder = TrainViewBinder(
            timeTableEntry,
            false,
            false,
            journeyState,
            serviceJourneys
        )
        genericAdapter.addView(monitorViewBinder)
        genericAdapter.addView(trainViewBinder)

    }

    /**
     * Does nothing if the root layout is not found; the OK action has an empty handler and only
     * closes the snackbar.
     */
    private fun showSnackbarWith(message: String) {
        findViewById<FrameLayout>(R.id.rootView)?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).apply {
                setAction(android.R.string.ok) { }
                show()
            }
        }
    }

    private fun startVehicleJourneyUpdates() {
        launch(Dispatchers.IO) {
            // The lines map is loaded once before the loop and reused by every round to look up
            // the entry's line by lineRef.
            val linesJob = async { LineRepository.lines }
            val lines = linesJob.await()

            while (true) {
                var vehicleJourney: VehicleJourney? = null
                try {
                    // The request holds the entry identifier, the names of its via stations (a
                    // null name becomes an empty string, a null via list becomes an empty list),
                    // the station id and the passing type's enum name.
                    vehicleJourney = vehicleJourneyRepository.getVehicleJourney(
                        TVehicleJourneyRequest(
                            timeTableEntry.identifier,
                            timeTableEntry.via?.map { it.stationName ?: "" }
                                ?: listOf(),
                            currentStation.id,
                            passingType.name
                        )
                    )
                } catch (e: Exception) {
                    // After a failed fetch vehicleJourney stays null, so the round clears the
                    // service journeys, skips all stop handling and waits for the next interval.
                    showSnackbarWith(getString(R.string.timetable_update_error_message))
                }

                val stops = vehicleJourney?.stops

                // This runs even when vehicleJourney is null, so a failed or empty fetch clears
                // the service journeys in both header binders. The adapter binds them on the main
                // thread, so they change there.
                withContext(Dispatchers.Main) { this@TimetableEntryActivity.setServiceJourneys(vehicleJourney?.serviceJourneys) }

                // A null or empty stop list skips all row handling; only the service journeys were
                // changed above, and the loading view stays up if nothing was shown before.
                stops?.fixArrivalCancelledState()?.let { stopList ->
                    if (stopList.isNotEmpty()) {

                        val numberOfCancelled = stopList.numberOfCancelled()
                        // Example: 6 stops with 6 cancelled gives CANCELLED, 2 cancelled gives
                        // PARTIALLY_CANCELLED, 0 gives NORMAL.
                        journeyState = when {
                            numberOfCancelled == stopList.size -> JourneyState.CANCELLED
                            numberOfCancelled in 1 until stopList.size -> JourneyState.PARTIALLY_CANCELLED
                            else -> JourneyState.NORMAL
                        }

                        withContext(Dispatchers.Main) { trainViewBinder.journeyState = journeyState }
                        // Read once per round and passed into every row, so a TalkBack change
                        // takes effect on the next refresh.
                        val isTalkBackEnabled = isTalkBackEnabled()

                        // The first stop is TOP and the last BOTTOM; a single stop matches index 0
                        // first and so is TOP.
                        val stopViewBinderData = stopList.mapIndexed { index, stop ->
                            val position = when (index) {
                                0 -> StopViewBinder.ItemPosition.TOP
                                stopList.size - 1 -> StopViewBinder.ItemPosition.BOTTOM
                                else -> StopViewBinder.ItemPosition.MIDDLE
                            }
                            val line = timeTableEntry.lineRef?.let { lines[it] }

                            // Marks the border between passed and coming stops: the previous stop
                            // has passed, this one has not, and the previous departure and this
                            // arrival are not both cancelled; the first stop never gets a marker.
                            val showMarker = if (index > 0) {
                                val previous = stops[index - 1]
                                previous.hasPassed && !stop.hasPassed && (!previous.departureCancelled || !stop.arrivalCancelled)
                            } else {
                                false
                            }

                            // Only the stop whose stationRef equals the one returned here gets the
                            // cancelled icon extra; every other row gets null.
                            val (stopToDisplayCancelled, cancelledIconExtra) = stops.findStopToDisplayCancelledIcon()
                            StopViewData(
                                stop,
                                showMarker,
                                timeTableEntry.lineRef ?: "",
                                line,
                                position,
                                if (stopToDisplayCancelled == stop.stationRef) cancelledIconExtra else null,
                                {
                                    shareArrival(it.vehicleJourneyStop)
                                },
                                { currentData ->
                                    val stationName = currentData.vehicleJourneyStop.stationName
                                    // Toggles expansion by station name: a name in the map is
                                    // removed and collapsed, a missing one is added and expanded,
                                    // and the map lets the state survive the data rebuilt on later
                                    // refreshes.
                                    val clickedStopIsExtra = extraInfoItems.containsKey(stationName)
                                    val clickedStopIsExpanded = if (clickedStopIsExtra) {
                                        extraInfoItems.remove(stationName)
                                        false
                                    } else {
                                        extraInfoItems[stationName] = true
                                        true
                                    }

                                    // Every row whose stop has the clicked station name is updated
                                    // and focused, so several stops with one name expand or
                                    // collapse together.
                                    stopViewBinders?.forEach { viewBinder ->
                                        if (viewBinder.data?.vehicleJourneyStop?.stationName == currentData.vehicleJourneyStop.stationName) {
                                            viewBinder.data?.showExtraInfo = clickedStopIsExpanded
                                            genericAdapter.notifyItemChanged(viewBinder)
                                            viewBinder.focus()
                                        }
                                    }
                                },
                                generateShareTextForStop(stop),
                                isTalkBackEnabled,
                                extraInfoItems.containsKey(stop.stationName)
                            )
                        }

                        // Binders are created on the first successful load, and again when the number
                        // of stops changes; the old rows then leave the adapter. Otherwise later
                        // rounds replace their data by index, so notifyItemChanged can find the same
                        // items in the adapter.
                        withContext(Dispatchers.Main) {
                            // On the first round stopViewBinders is null, so null differs from any
                            // size and the binders are created here.
                            if (stopViewBinders?.size != stopViewBinderData.size) {
                                stopViewBinders?.forEach { genericAdapter.removeView(it) }
                                // New binders are not yet in the adapter, so the next step must
                                // add them instead of notifying changes.
                                hasLoadedData = false
                                stopViewBinders = stopViewBinderData.map { StopViewBinder(it) }
                            } else {
                                stopViewBinders?.forEachIndexed { index, item ->
                                    item.data = stopViewBinderData[index]
                                }
                            }
                        }
                    }

                    // Runs after the binder update above; when the stop list is empty this is
                    // false and only the header rows are refreshed.
                    if (shouldShowStopList(stopList)) {
                        withContext(Dispatchers.Main) {
                            if (hasLoadedData) {
                                stopViewBinders?.forEach { viewBinder ->
                                    genericAdapter.notifyItemChanged(viewBinder)
                                }
                            } else {
                                stopViewBinders?.forEach { viewBinder ->
                                    genericAdapter.addView(viewBinder)
                                }
                            }

                            // Once stop rows are present the train row shows its details label,
                            // and both header rows are redrawn to show the current service
                            // journeys and state.
                            if (!stopViewBinders.isNullOrEmpty()) {
                                trainViewBinder.showDetailsLabel = true
                                genericAdapter.notifyItemChanged(monitorViewBinder)
                                genericAdapter.notifyItemChanged(trainViewBinder)
                            }
                            hasLoadedData = true

                            // The loading view is hidden 300 ms after the rows are added or
                            // refreshed; this suspends the main-thread block, not the thread.
                            delay(300)
                            val loadingView = findViewById<FrameLayout>(R.id.loadingView)
                            if (loadingView.isVisible()) {
                                loadingView.hide()
                            }
                        }
                    } else {
                        // Only show MonitorViewBinder and TrainViewBinder
                        withContext(Dispatchers.Main) {
                            // With no stop rows below it the train row becomes the last row, so
                            // its bottom corners are rounded.
                            trainViewBinder.roundBottomCorners = true
                            genericAdapter.notifyItemChanged(monitorViewBinder)
                            genericAdapter.notifyItemChanged(trainViewBinder)
                            val loadingView = findViewById<FrameLayout>(R.id.loadingView)
                            if (loadingView.isVisible()) {
                                loadingView.hide()
                            }
                        }

                    }
                }
                // Also runs after a failed or empty round, so polling goes on once a minute until
                // onStop cancels it.
                delay(refreshInterval)
            }
        }
    }

    /**
     * Keeps the activity's copy and both header binders in step; the caller notifies the adapter
     * later.
     */
    private fun setServiceJourneys(serviceJourneys: List<ServiceJourney>?) {
        this.serviceJourneys = serviceJourneys
        trainViewBinder.serviceJourneys = serviceJourneys
        monitorViewBinder.serviceJourneys = serviceJourneys
    }

    /**
     * Example: a fully cancelled journey with at least one service journey hides the stop list;
     * the same journey with none, or a partly cancelled one, shows it.
     */
    private fun shouldShowStopList(stops: List<VehicleJourneyStop>): Boolean {
        return stops.isNotEmpty() && !shouldOnlyShowServiceJourneys()
    }

    private fun shouldOnlyShowServiceJourneys(): Boolean {
        val hasServiceJourneys = serviceJourneys?.isNotEmpty() == true
        return journeyState == JourneyState.CANCELLED && hasServiceJourneys
    }

    /**
     * startActivity throws when no app handles ACTION_SEND; that is caught and only logged, so
     * tapping share does nothing then.
     */
    internal fun shareArrival(vehicleJourneyStop: VehicleJourneyStop) {
        try {
            val shareString = generateShareTextForStop(vehicleJourneyStop = vehicleJourneyStop)
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareString)
                type = "text/plain"
            }
            startActivity(shareIntent)
        } catch (e: Exception) {
            Log.d(tag, "ACTION_SEND is not supported on this device")
        }
    }

    /**
     * Counts as TalkBack when accessibility is on and touch exploration is active.
     */
    private fun isTalkBackEnabled(): Boolean {
        val accessibilityManager =
            getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
    }

    private fun generateShareTextForStop(vehicleJourneyStop: VehicleJourneyStop): String {
        // The new arrival time wins over the scheduled one; with neither, 0 makes the remaining
        // time negative and the text reports a past arrival.
        val actualArrivalTime = vehicleJourneyStop.newArrivalTime ?: vehicleJourneyStop.arrivalTime ?: 0L

        // Division truncates toward zero, so 90 seconds ahead gives 1 minute and 30 seconds past
        // gives 0, which still counts as upcoming below.
        val remainingTimeUntilArrival =
            (actualArrivalTime - System.currentTimeMillis()) / 60_000
        // Without a line reference the parenthesis holds only the "to" text and the entry name;
        // otherwise the line reference goes first.
        val to = if (timeTableEntry.lineRef.isNullOrEmpty()) {
            "(" + getString(R.string.journey_share_to) + " ${timeTableEntry.name})"
        } else {
            "(${timeTableEntry.lineRef} " + getString(R.string.journey_share_to) + " ${timeTableEntry.name})"
        }

        val minutesText = if (remainingTimeUntilArrival >= 0) {
            "${getString(R.string.journey_share_will_be_in)} ${vehicleJourneyStop.arrivalStationDisplayName} ${getString(R.string.journey_share_in)} ${formatMinutesText(remainingTimeUntilArrival.toInt())}, ${getString(R.string.journey_share_at)} ${formatTime(actualArrivalTime)}"
        } else {
            "${getString(R.string.journey_share_arrived_at)} ${vehicleJourneyStop.arrivalStationDisplayName} ${getString(R.string.journey_share_at)} ${formatTime(actualArrivalTime)}"
        }
        // The sentence is built from the train text, the destination part, the time part and the
        // arrival track.
        return "${getString(R.string.timetable_share_the_train)} $to $minutesText. ${getString(R.string.track)} ${vehicleJourneyStop.arrivalTrack}."
    }

    /**
     * Splits minutes into hours and a remainder, e.g. 135 gives 2 hours and 15 minutes, joined by
     * the common_and string; 120 gives the hours part alone, 45 the minutes part alone, and 1
     * picks the singular word.
     */
    private fun formatMinutesText(differenceInMinutes: Int): String {
        val hours = differenceInMinutes / 60
        val remainingMinutes = differenceInMinutes - hours * 60

        var text =
            "$remainingMinutes ${if (remainingMinutes == 1) getString(R.string.common_minute) else getString(R.string.common_minutes)}"
        // With 0 hours only the minutes part is returned, so 0 minutes yields "0" with the plural
        // minutes string.
        if (hours != 0) {
            val hourText =
                "$hours ${if (hours == 1) getString(R.string.common_hour) else getString(R.string.common_hours)}"
            text = if (remainingMinutes > 0) {
                "$hourText ${getString(R.string.common_and)} $text"
            } else {
                hourText
            }
        }

        return text
    }
}
