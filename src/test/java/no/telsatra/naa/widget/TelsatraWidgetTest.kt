/*
 * Robolectric tests cover the home-screen widget, with a StubServer on port 8080 and a location
 * fix by Central. Each test places the widget through the shadow AppWidgetManager and waits until
 * its header names Central. It then reads the list rows through TimetableWidgetService's view
 * factory and counts timetable calls from the requests the server recorded. The cases are the
 * first three departures, refresh and a network error, a tap opening the board above MainActivity,
 * and location switched off. StackRecordingInstrumentation is installed for the tap case so the
 * started activity stack gets recorded.
 */
package no.telsatra.naa.widget

import android.Manifest
import android.app.Activity
import android.app.Instrumentation
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import no.telsatra.naa.MainActivity
import no.telsatra.naa.R
import no.telsatra.naa.data.Station
import no.telsatra.naa.view.timetable.TimetableActivity
import no.telsatra.naa.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowInstrumentation
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class TelsatraWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadows let the tests create widgets, read their views and feed location fixes.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private val locations = shadowOf(app.getSystemService(LocationManager::class.java))
    /**
     * A fresh server per test instance; setUp starts it on a fixed port and tearDown shuts it
     * down.
     */
    private val server = StubServer()

    @Before
    fun setUp() {
        server.start(8080)
        // Permissions are granted before location is enabled, so the widget can read the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        locations.setLocationEnabled(true)
        // The device stands by Central (CEN).
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // The fix is stamped with the current time so it is a present fix, not an old one.
            latitude = 59.9112; longitude = 10.7530; accuracy = 10f; time = System.currentTimeMillis()
        })
    }

    @After
    fun tearDown() = server.shutdown()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun placeWidget(): View {
        val id = widgets.createWidget(TelsatraWidgetProvider::class.java, R.layout.timetable_widget)
        // The header naming Central shows the closest station was found and its timetable loaded.
        waitFor { widgets.getViewFor(id).text(R.id.station) == "Central" }
        return widgets.getViewFor(id)
    }

    // The list rows as the home screen gets them from the widget's RemoteViewsService.
    private fun rows(): List<View> {
        val intent = Intent(app, TimetableWidgetService::class.java)
        // The service is built and asked for its factory with the same intent; onDataSetChanged
        // loads the data and each RemoteViews is applied into a FrameLayout to get real views.
        val factory = Robolectric.buildService(TimetableWidgetService::class.java, intent).create().get().onGetViewFactory(intent)
        factory.onDataSetChanged()
        return (0 until factory.count).map { factory.getViewAt(it).apply(app, FrameLayout(app)) }
    }

    private fun timetableRequests() =
        generateSequence { server.mock.takeRequest(50, TimeUnit.MILLISECONDS) }.filter { it.path == "/api/station/timetable" }.toList()

    @Test
    fun placedWidgetListsTheFirstThreeDeparturesOfTheClosestStation() {
        placeWidget()

        // Central's departures as the server has them, with no line filter chosen.
        assertEquals(1, timetableRequests().size)
        // Same request body shape, sent straight to the server, to get the departures the widget
        // should show.
        val body = """{"station":{"id":"CEN"}}""".toRequestBody("application/json".toMediaType())
        // execute() blocks the test thread until the answer arrives.
        val answer = OkHttpClient().newCall(Request.Builder().url(server.mock.url("/api/station/timetable")).post(body).build()).execute()
        val departures = Json.parseToJsonElement(answer.body!!.string()).jsonObject["departures"]!!.jsonArray.take(3)
        val rows = rows()
        assertEquals(3, rows.size)
        rows.zip(departures.map { it.jsonObject }).forEach { (row, departure) ->
            val field = { key: String -> departure[key]!!.jsonPrimitive.content }
            // Times are formatted as HH:mm in the default time zone, so 07:05:00Z shows as 07:05
            // under UTC.
            assertEquals(SimpleDateFormat("HH:mm").format(Date.from(Instant.parse(field("time")))), row.text(R.id.timeView))
            assertEquals(field("name"), row.text(R.id.destinationView))
            // A bus shows its icon instead of the line.
            if (field("type") != "BUS") assertEquals(field("lineRef"), row.text(R.id.lineTextView))
        }
    }

    @Test
    fun refreshFetchesAgainAndWithTheServerDownShowsTheNetworkErrorOverTheLastDepartures() {
        val widget = placeWidget()
        // Placing the widget made one request; taking it here leaves only later ones to count.
        assertEquals(1, timetableRequests().size)

        widget.findViewById<View>(R.id.widgetRefreshBtn).performClick()
        // The refresh tap must post a new timetable request.
        waitFor { timetableRequests().isNotEmpty() }

        // With the server gone, the next refresh fails.
        server.shutdown()
        widget.findViewById<View>(R.id.widgetRefreshBtn).performClick()
        waitFor { widget.text(R.id.topMessage) == app.getString(R.string.widget_network_error) }
        assertEquals(View.VISIBLE, widget.findViewById<View>(R.id.topMessage).visibility)
        // Three rows are still listed, those from the last successful load.
        assertEquals(3, rows().size)
    }

    @Test
    @Config(shadows = [StackRecordingInstrumentation::class])
    fun tapOpensTheBoardOfTheStationAboveMainActivity() {
        placeWidget().findViewById<View>(R.id.widgetTopPanel).performClick()
        // Runs the work the click posted to the main looper before the started activities are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // The last started, on top: the board of the widget's station; MainActivity beneath it.
        val board = shadowOf(app).nextStartedActivity
        assertEquals(TimetableActivity::class.java.name, board.component!!.className)
        // The board gets the widget's station, Central, as the station extra.
        assertEquals("CEN", (board.getSerializableExtra("station") as Station).id)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withLocationOffTheListShowsTheErrorRow() {
        // Location is off before the widget is placed, so the first update already fails.
        locations.setLocationEnabled(false)
        val id = widgets.createWidget(TelsatraWidgetProvider::class.java, R.layout.timetable_widget)

        // Read right after createWidget with no wait, so the error is set during placement.
        assertEquals(app.getString(R.string.widget_position_error), widgets.getViewFor(id).text(R.id.topMessage))
        // The list holds a single row asking to enable location services.
        assertEquals(listOf(app.getString(R.string.location_services_enable)), rows().map { it.text(R.id.messageView) })
    }
}

/** Robolectric 4.18 records startActivities() but not the per-user form TaskStackBuilder calls. */
@Implements(Instrumentation::class)
class StackRecordingInstrumentation : ShadowInstrumentation() {
    /**
     * Forwards the per-user start to execStartActivities with userId dropped, so the intents are
     * recorded, and returns 0, ActivityManager's START_SUCCESS value.
     */
    @Implementation
    protected fun execStartActivitiesAsUser(who: Context, thread: IBinder?, token: IBinder?, target: Activity?,
                                            intents: Array<Intent>, options: Bundle?, userId: Int): Int {
        execStartActivities(who, thread, token, target, intents, options)
        return 0
    }
}
