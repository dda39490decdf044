/*
 * Shows a service journey as a list: a monitor row, a journey row, then one row per stop, all held
 * by a GenericAdapter. onCreate reads the journey, timetable entry and title from the intent made
 * by createLaunchIntent and adds the two fixed rows. Each onStart launches a loop that fetches the
 * journey on the IO dispatcher every minute, turns its stops into view data and, on the main
 * thread, adds or updates the stop binders. onStop cancels that loop and onDestroy cancels the
 * scope's job. Tapping a stop toggles its extra info, kept by stop name across refreshes, and
 * sharing builds a text with the time until arrival.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.ProgressBar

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
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.ServiceJourney
import no.telsatra.naa.data.ServiceJourneyStop
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.data.servicejourney.ServiceJourneyRepository
import no.telsatra.naa.util.ext.hide
import no.telsatra.naa.view.recyclerview.GenericAdapter
import no.telsatra.naa.view.servicejourney.viewBinder.ServiceJourneyMonitorViewBinder
import no.telsatra.naa.view.servicejourney.viewBinder.ServiceJourneyStopViewBinder
import no.telsatra.naa.view.servicejourney.viewBinder.ServiceJourneyStopViewData
import no.telsatra.naa.view.servicejourney.viewBinder.ServiceJourneyViewBinder
import no.telsatra.naa.view.timetable.formatTime

/**
 * Details for a [ServiceJourney]
 */

class ServiceJourneyActivity : AppCompatActivity(), CoroutineScope {
    val tag = "ServiceJourneyActivity"
    /**
     * Pause in milliseconds after each pass of the refresh loop: 60000 ms is one minute.
     */
    private val refreshInterval = 60000L
    private lateinit var timeTableEntry: TimetableEntry
    private lateinit var monitorViewBinder: ServiceJourneyMonitorViewBinder
    private lateinit var serviceJourney: ServiceJourney
    private lateinit var serviceJourneyRepository: ServiceJourneyRepository
    private val serviceJourneyViewBinder = ServiceJourneyViewBinder()
    private lateinit var genericAdapter: GenericAdapter
    /**
     * Null until a pass returns stops; then it holds one binder per stop, in stop order, and is
     * replaced only when the stop count changes.
     */
    private var stopViewBinders: List<ServiceJourneyStopViewBinder>? = null
    // Read by the refresh on the IO dispatcher while stop taps change it on the main thread.
    private val extraInfoItems = ConcurrentHashMap<String, Boolean>()
    /**
     * False while the current stop binders are not yet in the adapter, so the next pass adds them
     * instead of notifying them.
     */
    private var hasLoadedData = false

    /**
     * Parent of every coroutine this scope launches; cancelChildren in onStop stops the loop but
     * leaves the job active for the next onStart, while cancel in onDestroy ends it for good.
     */
    private val parentJob = Job()
    /**
     * Coroutines launched without a dispatcher run on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main

    companion object {
        private const val SERVICE_JOURNEY_EXTRA = "SERVICE_JOURNEY_EXTRA"
        private const val TIMETABLE_ENTRY_EXTRA = "TIMETABLE_ENTRY_EXTRA"
        private const val TITLE_EXTRA = "TITLE_EXTRA"

        /**
         * onCreate reads these three extras back under the same keys, so the activity must be
         * started with this intent.
         */
        fun createLaunchIntent(
            context: Context,
            serviceJourney: ServiceJourney,
            timetableEntry: TimetableEntry,
            title: String
        ): Intent {
            val intent = Intent(context, ServiceJourneyActivity::class.java)
            intent.putExtra(SERVICE_JOURNEY_EXTRA, serviceJourney)
            intent.putExtra(TIMETABLE_ENTRY_EXTRA, timetableEntry)
            intent.putExtra(TITLE_EXTRA, title)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timetable_entry)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The casts throw if an extra is missing.
        serviceJourney = intent.getSerializableExtra(SERVICE_JOURNEY_EXTRA) as ServiceJourney
        timeTableEntry = intent.getSerializableExtra(TIMETABLE_ENTRY_EXTRA) as TimetableEntry
        title = intent.getStringExtra(TITLE_EXTRA)

        serviceJourneyRepository = ServiceJourneyRepository()

        // Runs before onStart, so genericAdapter and monitorViewBinder are set before the refresh
        // loop reads them.
        initList()
    }

    override fun onStart() {
        super.onStart()
        UsageTracking.logContentView("ServiceJourneyDetailsScreen")
        findViewById<ProgressBar>(R.id.progressBar).hide()
        // A new loop starts on each onStart, and onStop cancels the last one, so at most one runs
        // while the screen is visible.
        startVehicleJourneyUpdates()
    }

    override fun onStop() {
        super.onStop()
        parentJob.cancelChildren()
    }

    override fun onDestroy() {
        super.onDestroy()
        parentJob.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initList() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        genericAdapter = GenericAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // With no change animation, the per-minute notifyItemChanged calls redraw rows in place.
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = genericAdapter

        monitorViewBinder =
            ServiceJourneyMonitorViewBinder(
                serviceJourney,
                timeTableEntry
            )
        genericAdapter.addView(monitorViewBinder)

        genericAdapter.addView(serviceJourneyViewBinder)
    }

    private fun showSnackbarWith(message: String) {
        // If the layout has no rootView, findViewById gives null and no snackbar is shown.
        findViewById<FrameLayout>(R.id.rootView)?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    private fun startVehicleJourneyUpdates() {
        // The loop only ends when the coroutine is cancelled, which takes effect at a delay or a
        // withContext switch.
        launch(Dispatchers.IO) {
            while (true) {
                // This local hides the field and stays null when the fetch throws.
                var serviceJourney: ServiceJourney? = null
                try {
                    serviceJourney = serviceJourneyRepository.getServiceJourney(
                        journeyId = this@ServiceJourneyActivity.serviceJourney.identifier,
                        date = this@ServiceJourneyActivity.timeTableEntry.serviceJourneyDate
                    )
                } catch (e: Exception) {
                    showSnackbarWith(getString(R.string.timetable_update_error_message))
                }

                // On a failed, null or empty result, only the journey row is refreshed and the
                // loading view hidden; stop rows from an earlier pass stay as they were until the
                // next try.
                if (serviceJourney == null || serviceJourney.stops == null || serviceJourney.stops.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        genericAdapter.notifyItemChanged(serviceJourneyViewBinder)
                        findViewById<FrameLayout>(R.id.loadingView).hide()
                    }

                    delay(refreshInterval)
                    continue
                }

                // Read once per pass, so every stop in this pass gets the same value.
                val isTalkBackEnabled = isTalkBackEnabled()
                val serviceJourneyStopViewDataList =
                    serviceJourney.stops.mapIndexed { index, serviceJourneyStop ->

                        val itemPosition = when (index) {
                            0 -> ServiceJourneyStopViewBinder.ItemPosition.TOP
                            serviceJourney.stops.size - 1 -> ServiceJourneyStopViewBinder.ItemPosition.BOTTOM
                            else -> ServiceJourneyStopViewBinder.ItemPosition.MIDDLE
                        }

                        ServiceJourneyStopViewData(
                            serviceJourneyStop = serviceJourneyStop,
                            lineRef = this@ServiceJourneyActivity.timeTableEntry.lineRef ?: "",
                            position = itemPosition,
                            shareClick = {
                                shareArrival(it.serviceJourneyStop)
                            },
                            clickCallback = {
                                val name = it.serviceJourneyStop.name

                                val hasValue = extraInfoItems.containsKey(name)
                                val showExtraInfo: Boolean
                                if (hasValue) {
                                    // A present key means the stop is expanded, so a tap on an
                                    // expanded stop removes the key and collapses it; the stored
                                    // true is never read.
                                    extraInfoItems.remove(name)
                                    showExtraInfo = false
                                } else {
                                    extraInfoItems[name] = true
                                    showExtraInfo = true
                                }

                                stopViewBinders?.forEach { stop ->
                                    if (stop.data?.serviceJourneyStop?.name == it.serviceJourneyStop.name) {
                                        // Every binder whose stop has this name is changed, so
                                        // stops that share a name expand and collapse together;
                                        // later passes keep the state because each one reads the
                                        // map into showExtraInfo.
                                        stop.data?.showExtraInfo = showExtraInfo
                                        genericAdapter.notifyItemChanged(stop)
                                        stop.focus()
                                    }
                                }
                            },
                            shareText = generateShareTextForStop(
                                serviceJourneyStop = serviceJourneyStop
                            ),
                            isTalkBackEnabled = isTalkBackEnabled,
                            showExtraInfo = extraInfoItems.containsKey(serviceJourneyStop.name)
                        )
                    }

                withContext(Dispatchers.Main) {
                    // Binders are built on the first pass that returns stops, and again when the
                    // number of stops changes; the old rows then leave the adapter. Other passes
                    // reuse them. The adapter binds them on this thread, so they change here.
                    if (stopViewBinders?.size != serviceJourneyStopViewDataList.size) {
                        stopViewBinders?.forEach { stop -> genericAdapter.removeView(stop) }
                        // Sends the new binders down the add branch below.
                        hasLoadedData = false
                        stopViewBinders =
                            serviceJourneyStopViewDataList.map { stop ->
                                ServiceJourneyStopViewBinder(
                                    data = stop
                                )
                            }
                    } else {
                        // Same count, so the fresh data is matched to the existing binders by
                        // index.
                        stopViewBinders?.forEachIndexed { index, stop ->
                            stop.data = serviceJourneyStopViewDataList[index]
                        }
                    }

                    // The binder in the adapter takes the new journey.
                    monitorViewBinder.serviceJourney = serviceJourney

                    // Existing rows are only redrawn; adding them again would duplicate them in
                    // the list.
                    if (hasLoadedData) {
                        stopViewBinders?.forEach { stop ->
                            genericAdapter.notifyItemChanged(stop)
                        }
                    } else {
                        stopViewBinders?.forEach { stop ->
                            genericAdapter.addView(stop)
                        }
                    }

                    if (!stopViewBinders.isNullOrEmpty()) {
                        genericAdapter.notifyItemChanged(serviceJourneyViewBinder)
                    }
                    genericAdapter.notifyItemChanged(monitorViewBinder)
                    hasLoadedData = true
                    // delay suspends rather than blocks the main thread, so the loading view goes
                    // away 300 ms after the rows are added or redrawn.
                    delay(300)
                    findViewById<FrameLayout>(R.id.loadingView).hide()
                }

                // The pause follows the work, so passes start about one minute plus the fetch time
                // apart.
                delay(refreshInterval)
            }
        }
    }

    private fun shareArrival(
        serviceJourneyStop: ServiceJourneyStop
    ) {
        try {
            val shareText = generateShareTextForStop(
                serviceJourneyStop = serviceJourneyStop
            )
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
            sendIntent.type = "text/plain"
            startActivity(sendIntent)
        } catch (ex: Exception) {
            // startActivity throws when no app handles ACTION_SEND; the share is then dropped with
            // only a log line.
            Log.d(tag, "ACTION_SEND is not supported on this device")
        }
    }

    private fun isTalkBackEnabled(): Boolean {
        val accessibilityManager =
            getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Counted as TalkBack only when accessibility is on and touch exploration is enabled.
        return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled
    }

    private fun generateShareTextForStop(
        serviceJourneyStop: ServiceJourneyStop
    ): String {
        // The updated time wins over the planned one, and 0 is used when both are missing; it is
        // compared with currentTimeMillis, so it is taken as epoch milliseconds, and 0 always
        // leads to the arrived text.
        val stopTime = serviceJourneyStop.newTime ?: serviceJourneyStop.time ?: 0
        val millisecondsUntilArrival = stopTime - System.currentTimeMillis()

        // Integer division truncates toward zero: 90 s gives 1, -30 s gives 0 and still the
        // will-be-in text, and only from -60 s on does it give -1 and the arrived text.
        val minutes = millisecondsUntilArrival / 60000
        val journeyString =
            "(${getString(R.string.journey_share_to)} ${serviceJourney.name})"
        val willBeArrivedText = if (minutes >= 0) {
            "${getString(R.string.journey_share_will_be_in)} " +
                    "${serviceJourneyStop.name} " +
                    "${getString(R.string.journey_share_in)} ${formatMinutesText(minutes.toInt())}, " +
                    "${getString(R.string.journey_share_at)} ${formatTime(stopTime)}"
        } else {
            "${getString(R.string.journey_share_arrived_at)} ${serviceJourneyStop.name} ${getString(
                R.string.journey_share_at
            )} ${
                formatTime(stopTime)
            }"
        }
        return "${getString(R.string.service_journey_share_the_bus)} $journeyString $willBeArrivedText."
    }

    /**
     * For 125, hours is 2 and minutes 5, giving the hours text, the and text and the minutes text;
     * 60 gives the hour text alone and 45 gives only minutes.
     */
    private fun formatMinutesText(differenceInMinutes: Int): String {
        var minutesFormatted: String

        val hours = differenceInMinutes / 60
        val minutes = differenceInMinutes - (hours * 60)

        minutesFormatted = "$minutes ${if (minutes == 1) getString(R.string.common_minute) else getString(
            R.string.common_minutes
        )}"

        // Below one hour only the minutes text is returned, so 0 becomes zero minutes.
        if (hours != 0) {
            val hoursFormatted =
                "$hours ${if (hours == 1) getString(R.string.common_hour) else getString(R.string.common_hours)}"
            minutesFormatted = if (minutes > 0) {
                "$hoursFormatted ${getString(R.string.common_and)} $minutesFormatted"
            } else {
                hoursFormatted
            }
        }
        return minutesFormatted
    }
}
