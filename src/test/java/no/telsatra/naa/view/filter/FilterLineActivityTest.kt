/*
 * Tests the line filter screen of a station and what it drives: the saved filter file, the
 * timetable board's requests and rows, line syncing in FilterRepository, and the push subscription
 * of the station's deviation notifications. One stub server runs for the whole class on port 8080.
 * Its dispatcher is wrapped to record every request path and body, and to answer with a body from
 * replies where a test has set one for the path. Tests read the recorded bodies through sent and
 * the stored subscriptions through the helpers below. Screens are opened through helpers that wait
 * until rows or departures are shown.
 */
package no.telsatra.naa.view.filter

import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.viewpager.widget.ViewPager
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import no.telsatra.naa.R
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.filter.FilterDiskDataSource
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.view.deviation.notification.DevNotConfigActivity
import no.telsatra.naa.view.timetable.TimetableActivity
import no.telsatra.naa.view.timetable.TimetableAnviserView
import no.telsatra.naa.view.timetable.TimetableBasePagerAdapter
import no.telsatra.naa.view.timetable.TimetableItemView
import no.telsatra.naa.waitFor
import no.telsatra.naa.widget.TelsatraWidgetProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** Each test uses its own station: the filter settings are one cached object per process. */
@RunWith(RobolectricTestRunner::class)
class FilterLineActivityTest {

    @Before
    fun setDeviceId() {
        // Push subscriptions are stored per ANDROID_ID, which Robolectric leaves unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "filter-test")
        // replies lives in the companion object, so without this a body set by one test would also
        // answer the next test's requests.
        replies.clear()
    }

    @Test
    fun applyingTheFilterMakesTheBoardRequestAndShowOnlyTheSelectedLines() {
        val station = station("CEN")
        val board = openBoard(station)
        // The filter is opened from the board's menu, using the intent the board started, so it
        // runs as if launched from there.
        shadowOf(board.get()).clickMenuItem(R.id.filterSettings)
        val filter = openFilter(shadowOf(board.get()).nextStartedActivity)
        // Sends the board to the background; restarting it below makes it load again with the new
        // filter.
        board.pause().stop()
        filter.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        // Each click toggles a row; together with the two clicks below, this pass leaves exactly
        // the six lines in kept selected.
        rows(filter).values.forEach { it.performClick() }
        rows(filter).getValue("L1 Riverside").performClick()
        rows(filter).getValue("B5 Harbour").performClick()
        shadowOf(filter).clickMenuItem(R.id.apply)
        assertTrue(filter.isFinishing)
        // Applying also sends an app widget update broadcast addressed to TelsatraWidgetProvider.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any {
            it.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE && it.component?.className == TelsatraWidgetProvider::class.java.name
        })

        val kept = setOf("L1 Hillcrest", "L2 Northgate", "L2 Old Town", "R10 Airport", "R10 Hillcrest", "F1 Airport")
        val file = FilterDiskDataSource.file
        // The file is written in the background, and earlier saves hold CEN too: wait for the applied state.
        waitFor {
            runCatching {
                // The file holds a stations array; each entry has stationRef, enabled and filters,
                // and each filter carries selected, lineRef and name. runCatching turns a missing
                // key, a partly written file or a missing CEN entry into a failed check that is
                // tried again.
                val saved = Json.parseToJsonElement(file.readText())["stations"].jsonArray.single { it["stationRef"].str == "CEN" }
                saved["enabled"].str == "true" &&
                    saved["filters"].jsonArray.filter { it["selected"].str == "true" }.map { it["lineRef"].str + " " + it["name"].str }.toSet() == kept
            }.getOrNull() == true
        }

        board.restart().start().resume()
        // Every departure shown must belong to a kept line, and at least one must show, so an
        // empty board does not pass.
        waitFor { departures(board.get()).let { it.isNotEmpty() && kept.containsAll(it) } }
        // The board's last timetable request for CEN sends the kept lines as lineRef and direction
        // pairs, so the direction matches the destination text of the filter rows.
        assertEquals(kept, lineFilters(sent("/api/station/timetable").last { "\"CEN\"" in it }))
    }

    @Test
    fun switchingTheFilterOffShowsAllLinesAgain() {
        val station = station("HAR")
        // HAR is first narrowed to L1 Riverside, so turning the filter off afterwards has a choice
        // to undo.
        val filter = openFilter(station)
        filter.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        rows(filter).getValue("L1 Riverside").performClick()
        shadowOf(filter).clickMenuItem(R.id.apply)

        val again = openFilter(station)
        // The reopened screen must restore both the main switch and the chosen line from the saved
        // state.
        assertTrue(again.findViewById<SwitchCompat>(R.id.mainSwitch).isChecked)
        assertTrue(rows(again).getValue("L1 Riverside").findViewById<SwitchCompat>(R.id.filterSwitch).isChecked)
        again.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        shadowOf(again).clickMenuItem(R.id.apply)
        val shown = departures(openBoard(station).get()).toSet()
        // With the filter off, the request carries an empty lineFilters list, and the board shows
        // lines outside the old choice, including a bus row.
        assertEquals(setOf<String>(), lineFilters(sent("/api/station/timetable").last { "\"HAR\"" in it }))
        // The shown set doubles as the failure message.
        assertTrue(shown.toString(), shown.containsAll(setOf("L1 Riverside", "L1 Hillcrest", "bus Central")))
    }

    @Test
    fun aFilterWithNoLinesSelectedShowsNoDeparturesWithoutAskingTheServer() {
        val station = station("NOR")
        val filter = openFilter(station)
        filter.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        // The filter is switched on with no row chosen.
        shadowOf(filter).clickMenuItem(R.id.apply)
        val board = openBoard(station).get()
        assertEquals(listOf<String>(), departures(board))
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.noEntriesMessage).visibility)
        assertEquals("0 linjer valgt", board.findViewById<TextView>(R.id.filterView).text.toString())
        // No timetable request body names NOR, so the empty selection is answered without the
        // server.
        assertTrue(sent("/api/station/timetable").none { "\"NOR\"" in it })
    }

    @Test
    fun theSettingsButtonOpensTheDeviationNotificationSettingsForTheStation() {
        val filter = openFilter(station("OLD"))
        filter.findViewById<View>(R.id.devnot_btn).performClick()
        val started = shadowOf(filter).nextStartedActivity
        assertEquals(DevNotConfigActivity::class.java.name, started.component!!.className)
        assertEquals("OLD", (started.getSerializableExtra(DevNotConfigActivity.EXTRA_STATION) as Station).id)
    }

    @Test
    fun aNewStationsLinesAreSyncedOnceAndASyncKeepsTheChosenLines() {
        val station = station("RIV")
        val lines = runBlocking { FilterRepository.getLinesForStation(station) }!!
        // RIV lists three lines on the stub server, and none is selected before the user picks
        // one.
        assertEquals(setOf("L1 Hillcrest", "R10 Airport", "R10 Hillcrest"), lines.filterLines.map { it.lineRef + " " + it.name }.toSet())
        assertTrue(lines.filterLines.none { it.selected })
        lines.filterLines.first().selected = true

        // A second read without forceOnline makes no new lines request; only forceOnline fetches
        // again.
        runBlocking { FilterRepository.getLinesForStation(station) }
        assertEquals(1, sent("/api/station/RIV/lines").size)
        val synced = runBlocking { FilterRepository.getLinesForStation(station, forceOnline = true) }!!
        assertEquals(2, sent("/api/station/RIV/lines").size)
        assertEquals(3, synced.filterLines.size)
        // The sync keeps the selection made on the first line before it.
        assertTrue(synced.filterLines.first().selected)
    }

    @Test
    fun aSyncDropsTheLinesTheServerNoLongerLists() {
        val station = station("AIR")
        val kept = runBlocking { FilterRepository.getLinesForStation(station, forceOnline = true) }!!.filterLines.first()
        // Rebuilds the first line's JSON from its own fields, so the next answer lists only that
        // line.
        val refs = kept.unorderedStationRefs!!.joinToString(",") { "\"$it\"" }
        replies["/api/station/AIR/lines"] = """{"resultCode":"SUCCESS","stationRef":"AIR","lines":[""" +
            """{"name":"${kept.name}","lineRef":"${kept.lineRef}","lineType":"${kept.lineType}","unorderedStationRefs":[$refs]}]}"""
        val synced = runBlocking { FilterRepository.getLinesForStation(station, forceOnline = true) }!!
        // Lines missing from the new answer are dropped, and the remaining one must equal its
        // earlier copy.
        assertEquals(listOf(kept), synced.filterLines)
    }

    @Test
    fun aSyncThatKeepsFailingEndsTheWaitWithNoLines() {
        // The server answers for another station each time; the retries' pauses run on a test clock.
        replies["/api/station/ZZZ/lines"] = """{"resultCode":"SUCCESS","stationRef":"CEN","lines":[]}"""
        // TestScheduler replaces the computation scheduler, so retry pauses only pass when the
        // test advances its clock.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Starts as a non-null value, so assertNull proves the call really set the result to null.
        var result: FilteredStation? = FilteredStation("none")
        // The blocking call runs on its own daemon thread, which lets the test thread advance the
        // clock; a call that never ends cannot keep the JVM alive.
        val call = thread(isDaemon = true) {
            result = runBlocking { FilterRepository.getLinesForStation(Station("ZZZ", "Nowhere", null, null, null), forceOnline = true) }
        }
        try {
            // Each check moves the test clock 10 seconds ahead and passes once the call has
            // returned.
            waitFor { clock.advanceTimeBy(10, TimeUnit.SECONDS); !call.isAlive }
        } finally {
            // Resets the handler so later tests get the normal computation scheduler.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        assertNull(result)
    }

    @Test
    fun togglingALineFollowsTheStationsDeviationNotificationsAndAsksBeforeDroppingOne() {
        // Marks the station's deviation notifications as enabled directly in the repository
        // settings, without the settings screen.
        NotificationRepository.getStationDeviationNotificationSettings("HIL").generalConfig.enabled = true
        val filter = openFilter(station("HIL"))
        filter.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        rows(filter).getValue("R10 Airport").performClick()
        // Turning a line on adds it to the station's stored subscription.
        waitFor { notifiedLines("HIL") == listOf("R10 Airport") }

        rows(filter).getValue("R10 Airport").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // After the negative answer in the dialog, the line must be gone from the subscription.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { notifiedLines("HIL") == listOf<String>() }
    }

    @Test
    fun switchingOffALineWithItsOwnTimeWhileTheStationsNotificationsAreOffPausesItsSubscription() {
        val filter = openFilter(station("AIR"))
        filter.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        val row = rows(filter).values.first()
        row.performClick()
        // The line's own time was set in its settings, which registered it on its own.
        val line = NotificationRepository.getStationDeviationNotificationSettings("AIR").lineConfigs.single()
        line.dnConfig.hasOwnTime = true
        NotificationRepository.registerNotificationForOneLineFromStation("AIR", line)
        // STARTED is the server status of the line's own running subscription.
        waitFor { status(line.id) == "STARTED" }

        row.performClick()
        // Switching the row off must leave the line's own subscription in place with the status
        // PAUSED, not remove it.
        waitFor { status(line.id) == "PAUSED" }
    }

    /**
     * Lets JSON be read as element[key]; a missing key throws through the !! operator.
     */
    private operator fun JsonElement.get(key: String) = jsonObject[key]!!

    /**
     * Takes the last stored subscription with the id, so the newest status is read; it is null
     * when none matches.
     */
    private fun status(id: String) = server.subscriptions(NotificationRepository.deviceId).lastOrNull { it["id"]?.str == id }?.get("status")?.str

    private val JsonElement.str get() = jsonPrimitive.content

    /** The lines in the station's stored push subscription. */
    private fun notifiedLines(stationRef: String) = server.subscriptions(NotificationRepository.deviceId)
        .lastOrNull { it["stationRef"]?.str == stationRef }?.get("lines")?.jsonArray?.map { it["lineRef"].str + " " + it["name"].str }

    /** The "line direction" filters of a station timetable request. */
    private fun lineFilters(request: String) =
        Json.parseToJsonElement(request)["station"]["lineFilters"].jsonArray.map { it["lineRef"].str + " " + it["direction"].str }.toSet()

    /**
     * The stub server must know the station, or the !! throws.
     */
    private fun station(id: String): Station = runBlocking { StationRepository.stationFromRef(id) }!!

    /**
     * Launches the filter with the station under the station extra.
     */
    private fun openFilter(station: Station) =
        openFilter(Intent(RuntimeEnvironment.getApplication(), FilterLineActivity::class.java).putExtra("station", station))

    private fun openFilter(intent: Intent): FilterLineActivity {
        val activity = Robolectric.buildActivity(FilterLineActivity::class.java, intent).setup().get()
        // setup() can return before the rows are filled, so the helper waits for the first row.
        waitFor { activity.findViewById<LinearLayout>(R.id.lineHolder).childCount > 0 }
        return activity
    }

    /** The filter rows by "line destination". */
    private fun rows(activity: FilterLineActivity): Map<String, View> {
        val holder = activity.findViewById<LinearLayout>(R.id.lineHolder)
        // Keys are the row's line text and destination; two rows with the same pair would keep
        // only the last.
        return (0 until holder.childCount).map { holder.getChildAt(it) }.associateBy {
            it.findViewById<TextView>(R.id.lineView).text.toString() + " " + it.findViewById<TextView>(R.id.destination).text
        }
    }

    private fun openBoard(station: Station): ActivityController<TimetableActivity> {
        val board = Robolectric.buildActivity(TimetableActivity::class.java,
            TimetableActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), station)).setup()
        // Either condition ends the wait, so a board that filters out every line still opens.
        waitFor { departures(board.get()).isNotEmpty() || board.get().findViewById<View>(R.id.noEntriesMessage)?.visibility == View.VISIBLE }
        return board
    }

    /** The departures on the board by "line destination"; a bus row shows "bus" for its line. */
    private fun departures(board: TimetableActivity): List<String> {
        // Walks the view tree depth first and collects departure rows at any depth, in layout
        // order.
        fun rows(v: View): List<View> = when (v) {
            is TimetableItemView, is TimetableAnviserView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> listOf()
        }
        // The adapter's departure page may not exist yet, and then no departures are reported.
        val page = (board.findViewById<ViewPager>(R.id.viewPager).adapter as TimetableBasePagerAdapter).departureView ?: return listOf()
        return rows(page).map {
            // A bus row hides its line view, so its entry reads bus plus the destination, as in
            // bus Central.
            val line = it.findViewById<TextView>(R.id.lineView)
            (if (line.visibility == View.VISIBLE) line.text else "bus").toString() + " " + it.findViewById<TextView>(R.id.nameView).text
        }
    }

    /** The bodies of the requests made to the path. */
    private fun sent(path: String) = synchronized(requests) { requests.filter { it.first == path }.map { it.second } }

    companion object {
        /**
         * Shared by every test of the class and started once, so recorded requests are told apart
         * by the station they name.
         */
        private val server = StubServer()
        private val requests = mutableListOf<Pair<String, String>>()
        /** Bodies that replace the stub server's answer to a path. */
        private val replies = HashMap<String, String>()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Keeps a copy of each request body: the stub server reads it up.
            val stub = server.mock.dispatcher
            server.mock.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // The body is cloned before it is read, so the wrapped stub dispatcher still
                    // gets the full body.
                    synchronized(requests) { requests.add(request.path!! to request.body.clone().readUtf8()) }
                    // A body in replies wins; otherwise the stub server's own dispatcher answers.
                    return replies[request.path]?.let { MockResponse().setBody(it) } ?: stub.dispatch(request)
                }
            }
            // Started only after the dispatcher is swapped, so no request goes unrecorded.
            server.start(8080)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
