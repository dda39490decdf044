/*
 * Robolectric tests drive the details screen opened for one timetable entry, with answers from the
 * StubServerTest server. The cases cover the stop list, the wagons and sectors, and the share text
 * of an expanded stop. They also cover a train heading to its route start shown reversed, the
 * train drawing mirrored between directions, and a refresh that drops a stop. The last cases are
 * cancelled stops, the current-position marker, and the error shown for an unknown journey. Each
 * test opens the screen from a launch intent, settles until the expected number of rows is present
 * and only then reads views.
 */
package no.telsatra.naa.view.timetable.details

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.Direction
import no.telsatra.naa.data.PassingType
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.TimetableEntry
import no.telsatra.naa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class TimetableEntryActivityTest : StubServerTest() {

    /**
     * Application context used for launch intents, colours and strings.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Opens a departure at Central unless told otherwise; setup() takes the activity through
     * create, start and resume so its loading begins.
     */
    private fun open(entry: TimetableEntry, stationRef: String = "CEN", passing: PassingType = PassingType.DEPARTURE) =
        Robolectric.buildActivity(TimetableEntryActivity::class.java,
            TimetableEntryActivity.createLaunchIntent(app, entry, station(stationRef), passing)).setup().get()

    /**
     * Collects every WagonView under the train view, front to back as laid out; a wagon whose
     * number is hidden is reported as "closed" so it keeps its place in the list.
     */
    private fun wagonNumbers(activity: TimetableEntryActivity) =
        activity.findViewById<View>(R.id.trainView).tree().filterIsInstance<WagonView>().map { it.label(R.id.commercialNumber) }
            .map { if (it.isShown) it.text.toString() else "closed" }.toList()

    @Test
    fun tappedDepartureShowsItsStopsAndWagonsAndSharesAStop() {
        val intent = tapOnBoard(station("CEN"), "L1", "Riverside")
        val activity = Robolectric.buildActivity(TimetableEntryActivity::class.java, intent).setup().get()
        // Five rows: L1's stops from Hillcrest to Riverside.
        settle(activity) { activity.rows().size == 5 }

        assertEquals(listOf("Hillcrest", "Harbour", "Central", "Northgate", "Riverside"),
            activity.rows().map { it.label(R.id.stationNameLabel).text.toString() })
        assertEquals(listOf("1", "2", "3"), wagonNumbers(activity))
        // Sector letters are read from every text under the sector view.
        assertEquals(listOf("A", "B", "C", "D"), activity.findViewById<View>(R.id.sectorView).texts())

        activity.rows()[2].performClick()
        settle(activity) { activity.rows()[2].label(R.id.timeLabel).isShown }
        val central = activity.rows()[2]
        // Track 1 here is also what the share text must end with ("Spor 1.").
        assertEquals("1", central.label(R.id.trackLabel).text.toString())
        central.findViewById<View>(R.id.shareIconHitZone).performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text is the assertion message, so a failure prints it.
        assertTrue(text, text.startsWith("Jeg tar toget (L1 til Riverside)") && "Central" in text && text.endsWith("Spor 1."))
    }

    @Test
    fun trainTowardsTheRouteStartIsShownReversed() {
        // First R10 departure with Direction.TO.
        val entry = timetable(station("CEN")).departures.first { it.lineRef == "R10" && it.direction == Direction.TO }
        val activity = open(entry)
        settle(activity) { activity.rows().size == 4 }
        // Stops are listed from Airport back to Hillcrest, and the wagons run from 5 down to 1
        // with the second one's number hidden.
        assertEquals(listOf("Airport", "Riverside", "Central", "Hillcrest"),
            activity.rows().map { it.label(R.id.stationNameLabel).text.toString() })
        assertEquals(listOf("5", "closed", "3", "2", "1"), wagonNumbers(activity))
    }

    @Test
    fun trainsBothWaysStopAtTheSamePointMirrored() {
        val departures = timetable(station("CEN")).departures.filter { it.lineRef == "L1" }
        // One screen per L1 direction, FROM first and TO second, destructured in that order.
        val (from, to) = listOf(Direction.FROM, Direction.TO).map { d -> open(departures.first { it.direction == d }) }
        listOf(from, to).forEach { a -> settle(a) { a.rows().size == 5 } }
        // The cast fails if the train view's parent does not give it margin layout params.
        val (fromTrain, toTrain) = listOf(from, to).map { it.findViewById<View>(R.id.trainView).layoutParams as ViewGroup.MarginLayoutParams }
        // The TO train's start margin equals the FROM train's end margin, so the drawing is placed
        // as a mirror image.
        assertEquals(toTrain.marginStart, fromTrain.marginEnd)
    }

    @Test
    fun aRefreshWithAStopFewerShowsTheRemainingStops() {
        val entry = timetable(station("CEN")).departures.first { it.lineRef == "L1" }
        val controller = Robolectric.buildActivity(TimetableEntryActivity::class.java,
            TimetableEntryActivity.createLaunchIntent(app, entry, station("CEN"), PassingType.DEPARTURE)).setup()
        val activity = controller.get()
        settle(activity) { activity.rows().size == 5 }
        // The vehicle/journey answer loses its first stop, so five rows must become four.
        changedAnswers("vehicle/journey", { JsonObject(it + ("stops" to JsonArray(it["stops"]!!.jsonArray.drop(1)))) }) {
            // Coming back to the screen refreshes at once.
            controller.stop().start()
            settle(activity) { activity.rows().size == 4 }
        }
    }

    @Test
    fun cancelledStopsAreMarkedAndTheCurrentPositionIsShown() {
        // First cancelled L2 departure; it has three stops.
        val cancelled = open(timetable(station("CEN")).departures.first { it.lineRef == "L2" && it.status == Status.CANCELLED })
        settle(cancelled) { cancelled.rows().size == 3 }
        val yellow = ContextCompat.getColor(app, R.color.timetable_yellow)
        // The first two station names are yellow and the last is white.
        assertEquals(listOf(yellow, yellow, ContextCompat.getColor(app, R.color.white)),
            cancelled.rows().map { it.label(R.id.stationNameLabel).currentTextColor })
        // Either cancelled icon (top or middle) counts; only the middle row shows one.
        assertEquals(listOf(false, true, false), cancelled.rows().map {
            it.findViewById<View>(R.id.cancelledIconTop).isShown || it.findViewById<View>(R.id.cancelledIconMiddle).isShown })

        // The first Airport Express arrival has left Central and not yet reached the Airport.
        val arriving = open(timetable(station("AIR")).arrivals.first { it.lineRef == "F1" }, "AIR", PassingType.ARRIVAL)
        // Two rows, Central then Airport.
        settle(arriving) { arriving.rows().size == 2 }
        // The marker shows only on the Airport row, the one not yet reached.
        assertEquals(listOf(false, true), arriving.rows().map { it.findViewById<View>(R.id.currentPositionMarker).isShown })
        assertEquals("F1", arriving.rows()[1].label(R.id.lineNumberLabel).text.toString())
    }

    @Test
    fun journeyTheServerDoesNotKnowShowsTheErrorMessage() {
        val e = timetable(station("CEN")).departures.first { it.lineRef == "L1" }
        // Every field is copied from e except the identifier, which the server does not know; the
        // arguments are positional, so they must follow TimetableEntry's constructor order.
        val unknown = TimetableEntry("TRIP:L1:190001010000", e.lineRef, e.name, e.time, e.newTime, e.unknownDelay, e.platform,
            e.newPlatform, e.operator, e.status, e.message, e.messageColor, e.messageLevel, e.additionalServices,
            e.serviceJourneys, e.via, e.trainPartsDescription, e.trainParts, e.direction, e.stopPoint, e.vehicleType)
        val activity = open(unknown)
        // No rows will come, so the wait is for a Snackbar in the view tree.
        waitFor { activity.window.decorView.tree().any { it is Snackbar.SnackbarLayout } }
        assertTrue(activity.window.decorView.texts().contains(app.getString(R.string.timetable_update_error_message)))
        assertTrue(activity.rows().isEmpty())
    }
}
