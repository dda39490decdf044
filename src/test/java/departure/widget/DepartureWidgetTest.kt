/*
 * Robolectric tests of the Glance departure widget from start to finish: configuring a widget, the
 * fetch through the saved line filter, rendering, the no-station case, refresh and the tap action.
 * A StubServer on port 8080 answers the app's requests, and WorkManager runs synchronously.
 * Helpers bind a new widget for each test, read its Glance preferences state, start
 * NetworkForegroundService and wait until its jobStartIds is empty, and compose the widget into
 * real views to collect every shown text. Blocking calls go through await, which keeps the main
 * looper running so any work posted there finishes.
 */
package departure.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json
import no.evralia.naa_app.widget.DepartureWidgetConfigurationActivity
import no.evralia.naa_app.widget.DepartureWidgetReceiver
import no.evralia.naa_app.widget.OpenAppAction
import no.evralia.naa_app.widget.RefreshAction
import no.evralia.naa_app.widget.network.Line
import no.evralia.naa_app.widget.network.NetworkForegroundService
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.Station
import no.evralia.naa_app.widget.network.Status
import no.evralia.naa_app.widget.network.Timetable
import no.evralia.naa_app.widget.network.TimetableEntry
import no.telsatra.naa.MainActivity
import no.telsatra.naa.data.Filter
import no.telsatra.naa.data.FilteredStation
import no.telsatra.naa.data.filter.FilterDiskDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class DepartureWidgetTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started on port 8080 before each test and shut down after it, so each test gets a fresh
     * server on the same port.
     */
    private val server = StubServer()
    /**
     * The station the server lists as CEN, in the form the widget stores; assertions compare
     * decoded state against it.
     */
    private val central = Station("CEN", "Central")

    @Before
    fun setUp() {
        server.start(8080)
        // WorkManager must be initialised under Robolectric before anything enqueues work; the
        // synchronous executor runs that work inline on the thread that enqueues it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() = server.shutdown()

    // Each test places its own widget: Glance keeps a widget's state store for the whole process.
    private fun placeWidget(appWidgetId: Int): GlanceId {
        // The provider names DepartureWidgetReceiver, so the shadow AppWidgetManager lists this id
        // as one of the app's departure widgets.
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(app, DepartureWidgetReceiver::class.java) }
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(appWidgetId, info)
        // Glance addresses widgets by GlanceId; this maps the platform id, bound just above, to
        // one.
        return GlanceAppWidgetManager(app).getGlanceIdBy(appWidgetId)
    }

    // Runs the block off the main thread while the main looper serves what it posts there.
    private fun <T> await(block: suspend () -> T): T {
        // The block runs on an IO thread because Robolectric's main looper only runs posted work
        // when it is idled, and the test thread owns that looper; blocking the test thread would
        // leave the block's main-thread work unrun.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        // The main looper is idled every 5 ms until the block finishes, so anything the block
        // posted there gets run.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // getCompleted returns the result, or rethrows the block's exception so that the test
        // fails with it.
        return result.getCompleted()
    }

    /**
     * Reads the stored state afresh on every call, so a test sees values written after an earlier
     * read.
     */
    private fun state(id: GlanceId): Preferences = await { getAppWidgetState(app, PreferencesGlanceStateDefinition, id) }

    private fun fetch(appWidgetId: Int, stationId: String) {
        val intent = Intent(app, NetworkForegroundService::class.java)
            .putExtra("extra_glance_id", appWidgetId.toString()).putExtra("extra_station_id", stationId)
        // Robolectric runs create and onStartCommand here with start id 1, so the fetch begins
        // inside the test.
        val service = Robolectric.buildService(NetworkForegroundService::class.java, intent).create().startCommand(0, 1).get()
        // The fetch counts as done once the service's jobStartIds is empty; waiting inside await
        // keeps the main looper running in the meantime.
        await { while (service.jobStartIds.isNotEmpty()) Thread.sleep(5) }
    }

    /**
     * Collects texts depth-first in child order: a group holding TextView "Central" and a nested
     * group with "10:22" yields ["Central", "10:22"]. Any view that is neither a TextView nor a
     * group adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(id: GlanceId): List<String> {
        // Renders the widget's current state into RemoteViews at a fixed 250×160 dp size.
        val views = await { DepartureWidget().compose(app, id, size = DpSize(250.dp, 160.dp)) }
        // apply inflates the RemoteViews into real views under a throwaway FrameLayout parent,
        // which texts then walks.
        return texts(views.apply(app, FrameLayout(app)))
    }

    @Test
    fun configuringAWidgetStoresItsStationAndStartsTheFetch() {
        // Binding first gives id 11 a GlanceId, whose state the activity writes and the test reads
        // back.
        val id = placeWidget(11)
        val intent = Intent(app, DepartureWidgetConfigurationActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 11)
        val activity = Robolectric.buildActivity(DepartureWidgetConfigurationActivity::class.java, intent).setup().get()
        // loadStations suspends, so it runs through await, and the server's list has to contain
        // CEN for first to succeed.
        val station = await { activity.loadStations(activity) }.first { it.id == "CEN" }

        activity.launchWidget(11, station)

        // The station is kept as JSON text under stationDataKey, so it is decoded before the
        // comparison with central.
        assertEquals(central, Json.decodeFromString(Station.serializer(), state(id)[DepartureWidget.stationDataKey]!!))
        assertEquals(true, state(id)[DepartureWidget.isLoadingKey])
        val started = shadowOf(app).nextStartedService
        assertEquals(NetworkForegroundService::class.java.name, started.component!!.className)
        assertEquals("11", started.getStringExtra("extra_glance_id"))
        assertEquals("CEN", started.getStringExtra("extra_station_id"))
        // A configuration activity has to finish with RESULT_OK, or the widget host drops the new
        // widget.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun theFetchStoresTheStationsDeparturesThroughItsSavedFilter() {
        // Loads the filter settings, then adds an enabled CEN station whose only filter line is
        // selected.
        val settings = FilterDiskDataSource.get().blockingGet()!!
        settings.stations.add(FilteredStation("CEN").apply {
            enabled = true
            addOrUpdateFilterLine(Filter("Northgate", "L2", "Lt", null))
            filterLines.single().selected = true
        })
        // Saved before the fetch, so the filter is stored when the service runs.
        FilterDiskDataSource.save().blockingGet()
        val id = placeWidget(12)
        // Stores the station as the configuration activity would have done.
        await { updateAppWidgetState(app, id) { it[DepartureWidget.stationDataKey] = Json.encodeToString(Station.serializer(), central) } }

        fetch(12, "CEN")

        val stored = state(id)
        val timetable = Json.decodeFromString(Timetable.serializer(), stored[DepartureWidget.timetableDataKey]!!)
        assertEquals("CEN", timetable.stationRef)
        assertTrue(timetable.departures.isNotEmpty())
        // Every departure has to match the selected line, so no other line gets through the
        // filter.
        assertTrue(timetable.departures.all { it.lineRef == "L2" && it.name == "Northgate" && it.line?.name == "L2" })
        // The saved filter's name joins line and destination with a space: "L2" and "Northgate"
        // give "L2 Northgate".
        assertEquals("L2 Northgate", Json.decodeFromString(SavedLineFilter.serializer(), stored[DepartureWidget.lineFilterDataKey]!!).filterName)
        // A successful fetch leaves no error behind and clears the loading flag.
        assertNull(stored[DepartureWidget.errorKey])
        assertEquals(false, stored[DepartureWidget.isLoadingKey])
    }

    /**
     * Builds a departure where only the line, destination, times and platform "2" carry meaningful
     * values; newTime, when given, is the changed time.
     */
    private fun departure(line: String, to: String, time: LocalDateTime, newTime: LocalDateTime?) = TimetableEntry(
        "TRIP:$line", line, Line(line, -1, -16777216, -16777216), to, time, newTime, time, false, "2", null,
        Status.NONE, null, null, null, null, null, null, null
    )

    @Test
    fun theWidgetShowsTheNextDeparturesLineDestinationAndTime() {
        val id = placeWidget(13)
        // Serves as the scheduled time and also the timetable's updatedAt; L1 is delayed from
        // 10:15 to 10:22.
        val at = LocalDateTime(2026, 12, 17, 10, 15)
        val timetable = Timetable(
            "CEN",
            listOf(departure("L1", "Riverside", at, LocalDateTime(2026, 12, 17, 10, 22)), departure("R10", "Airport", LocalDateTime(2026, 12, 17, 10, 30), null)),
            emptyList(),
            at
        )
        await {
            updateAppWidgetState(app, id) { it[DepartureWidget.stationDataKey] = Json.encodeToString(Station.serializer(), central) }
            // Stores the station first, then refreshes the widget with this timetable.
            DepartureWidget().refreshWidget(app, id, timetable, null, null)
        }

        val shown = shown(id)

        // The changed time 10:22 is shown instead of the scheduled 10:15, the line reads L, thin
        // space, 1, and the platform carries its label. The list is printed if the check fails.
        assertTrue(shown.toString(), shown.containsAll(listOf("Central", "L\u20091", "Riverside", "10:22", "Platform 2")))
        // Only the first departure is expected at this size; the 10:30 R10 to Airport appears
        // nowhere.
        assertTrue(shown.none { it == "Airport" })
    }

    @Test
    fun aLineLabelKeepsTheTextBeforeItsLetterPrefix() {
        val id = placeWidget(17)
        val at = LocalDateTime(2026, 12, 17, 10, 15)
        await {
            updateAppWidgetState(app, id) { it[DepartureWidget.stationDataKey] = Json.encodeToString(Station.serializer(), central) }
            DepartureWidget().refreshWidget(app, id, Timetable("CEN", listOf(departure("Night L1", "Riverside", at, null)), emptyList(), at), null, null)
        }

        // The text before the letter prefix stays, and the thin space goes between the letter and
        // the digit, so "Night L1" shows as Night L, thin space, 1.
        assertTrue(shown(id).contains("Night L\u20091"))
    }

    @Test
    fun aWidgetWithoutAStationShowsNoStationFound() {
        val id = placeWidget(14)

        // Nothing is stored under stationDataKey for id 14, so the update has no station to fetch.
        await { DepartureWidget().startStationUpdate(app, id) }

        // No fetch service is started, loading is cleared, and the widget shows its no-station
        // text.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(false, state(id)[DepartureWidget.isLoadingKey])
        assertTrue(shown(id).contains("No station found"))
    }

    @Test
    fun refreshClearsTheErrorAndFetchesTheSavedStationAgain() {
        val id = placeWidget(15)
        await {
            updateAppWidgetState(app, id) {
                it[DepartureWidget.stationDataKey] = Json.encodeToString(Station.serializer(), central)
                // Any stored error text; the refresh has to remove it.
                it[DepartureWidget.errorKey] = "Cached lines are null"
            }
        }

        // The refresh action should clear the error, mark the widget as loading and start the
        // fetch for the stored station.
        await { RefreshAction().onAction(app, id, actionParametersOf()) }

        assertNull(state(id)[DepartureWidget.errorKey])
        assertEquals(true, state(id)[DepartureWidget.isLoadingKey])
        val started = shadowOf(app).nextStartedService
        assertEquals("15", started.getStringExtra("extra_glance_id"))
        assertEquals("CEN", started.getStringExtra("extra_station_id"))
    }

    @Test
    fun tappingTheWidgetOpensTheLauncherWithTheStationLink() {
        val id = placeWidget(16)
        val json = Json.encodeToString(Station.serializer(), central)

        // The action receives the station JSON as its stationKey parameter.
        await { OpenAppAction().onAction(app, id, actionParametersOf(DepartureWidget.stationKey to json)) }

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The JSON is URI-encoded into the station query parameter of a departure-widget: link.
        assertEquals("departure-widget:/station?station=" + Uri.encode(json), intent.dataString)
        // Resolving the implicit intent shows that MainActivity is the activity registered for
        // this link.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
    }
}
