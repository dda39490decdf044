/*
 * Robolectric tests drive the service-journey screen against the server behind StubServerTest. The
 * screen is opened three ways: from a tap on a board, from a train's details screen, or straight
 * from its launch intent. Each test builds and sets up the activity, then settles until the stop
 * rows the case expects are present. It then checks the title, the stop names, row expansion and
 * the share intent, or how a changed or unknown journey answer is shown. The @Config qualifiers
 * fix the screen at 360 by 1000 dp for every test.
 */
package no.telsatra.naa.view.timetable.details

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import java.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.PassingType
import no.telsatra.naa.data.Status
import no.telsatra.naa.data.VehicleType
import no.telsatra.naa.data.servicejourney.ServiceJourneyRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
class ServiceJourneyActivityTest : StubServerTest() {

    /**
     * Reads each row's station-name label in display order, so list comparisons also check the
     * order of the stops.
     */
    private fun names(activity: Activity) = activity.rows().map { it.label(R.id.stationNameLabel).text.toString() }

    @Test
    fun tappedBusListsItsStopsAndSharesAStop() {
        val intent = tapOnBoard(station("CEN"), "Harbour")
        val activity = Robolectric.buildActivity(ServiceJourneyActivity::class.java, intent).setup().get()
        // Waits for exactly three rows, the bus's stops from Central to Harbour that the next
        // assertion names.
        settle(activity) { activity.rows().size == 3 }

        assertEquals("Buss fra Central", activity.title)
        assertEquals(listOf("Central", "Old Town", "Harbour"), names(activity))
        // A collapsed row hides its time; the click expands the row, and the settle that follows
        // waits for the time to show before the share icon is used.
        assertFalse(activity.rows()[1].label(R.id.timeLabel).isShown)
        activity.rows()[1].performClick()
        settle(activity) { activity.rows()[1].label(R.id.timeLabel).isShown }
        val oldTown = activity.rows()[1]
        oldTown.findViewById<View>(R.id.shareIconHitZone).performClick()
        // nextStartedActivity hands back the intent the share tap started and removes it from the
        // shadow's record.
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text is also the assertion message, so a failing run prints what was shared.
        assertTrue(text, text.startsWith("Jeg tar bussen (til B5 Harbour)") && "Old Town" in text)
    }

    @Test
    fun replacementBusOpensFromTheTrainDetails() {
        // First R10 departure running as a bus for the train; its serviceJourneys carry the
        // replacement bus.
        val entry = timetable(station("CEN")).departures.first { it.lineRef == "R10" && it.status == Status.BUS_FOR_TRAIN }
        val details = Robolectric.buildActivity(TimetableEntryActivity::class.java, TimetableEntryActivity
            .createLaunchIntent(RuntimeEnvironment.getApplication(), entry, station("CEN"), PassingType.DEPARTURE)).setup().get()
        settle(details) { details.rows().isNotEmpty() }
        // Clicking the first ServiceJourneyItemView in the details tree starts the journey screen;
        // its intent is taken from the shadow and launched by hand.
        details.window.decorView.tree().first { it is ServiceJourneyItemView }.performClick()

        val activity = Robolectric.buildActivity(ServiceJourneyActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        settle(activity) { activity.rows().isNotEmpty() }
        assertEquals("Central", activity.title)
        assertEquals(entry.serviceJourneys!!.first().name, activity.findViewById<TextView>(R.id.nameView).text.toString())
        // The bus screen must list the same stops, in the same order, as the train details did.
        assertEquals(names(details), names(activity))
    }

    @Test
    fun aRefreshWithADelayAndAStopFewerShowsBoth() {
        val entry = timetable(station("CEN")).departures.first { it.lineRef == "R10" && it.status == Status.BUS_FOR_TRAIN }
        val controller = Robolectric.buildActivity(ServiceJourneyActivity::class.java, ServiceJourneyActivity
            .createLaunchIntent(RuntimeEnvironment.getApplication(), entry.serviceJourneys!!.first(), entry, "Central")).setup()
        val activity = controller.get()
        settle(activity) { activity.rows().isNotEmpty() }
        val stops = names(activity)
        // No new time is shown before the server's answer is changed.
        assertFalse(activity.findViewById<View>(R.id.newTimeContainerView).isShown)

        changedAnswers("service/journey", { answer ->
            val journey = answer["serviceJourney"]!!.jsonObject
            val first = journey["stops"]!!.jsonArray.first().jsonObject
            // The bus is late at its first stop, and the last stop is dropped.
            val late = JsonObject(first + ("newTime" to JsonPrimitive(Instant.parse(first["time"]!!.jsonPrimitive.content).plusSeconds(300).toString())))
            // All other journey fields are kept; stops become the late first stop plus the middle
            // ones, so stops A, B, C turn into A (late), B.
            JsonObject(mapOf("serviceJourney" to JsonObject(journey + ("stops" to JsonArray(listOf(late) + journey["stops"]!!.jsonArray.drop(1).dropLast(1))))))
        }) {
            // Stopping and starting the screen makes it fetch again, now getting the changed
            // answer.
            controller.stop().start()
            settle(activity) { names(activity) == stops.dropLast(1) }
        }
        assertTrue(activity.findViewById<View>(R.id.newTimeContainerView).isShown)
    }

    @Test
    fun journeyTheServerDoesNotKnowLeavesTheListEmptyInsteadOfCrashing() {
        val entry = timetable(station("CEN")).departures.first { it.vehicleType == VehicleType.BUS }
        // Same journey with an identifier the server has no record of.
        val unknown = entry.serviceJourneys!!.first().copy(identifier = "SJ:B5:190001010000")
        // The repository returns null for it, which the screen is then expected to handle.
        assertNull(runBlocking { ServiceJourneyRepository().getServiceJourney(unknown.identifier, entry.serviceJourneyDate) })

        val intent = ServiceJourneyActivity.createLaunchIntent(RuntimeEnvironment.getApplication(), unknown, entry, "Buss")
        val activity = Robolectric.buildActivity(ServiceJourneyActivity::class.java, intent).setup().get()
        // No rows are expected, so there is no row count to wait for.
        settle(activity) { true }
        assertTrue(names(activity).isEmpty())
        // Harbour still shows, so the screen's header comes from the entry in the intent and not
        // from the failed fetch.
        assertTrue(activity.window.decorView.texts().contains("Harbour"))
    }
}
