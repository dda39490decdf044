/*
 * Tests the phone side of the watch link. A Watch peer agent connects to CompanionProviderService
 * from its own thread, sends "<command>:<station ref>" text on channel 0, and records every reply.
 * Filters are first saved on the phone through FilterRepository. The tests then check the filter
 * JSON a watch receives and the board that showTimetable opens. They also check that unknown
 * commands or stations get no reply, and that applying a filter change in FilterLineActivity
 * pushes it to a connected watch. Replies arrive asynchronously, so each test polls with waitFor
 * before asserting.
 */
package no.telsatra.naa.watch

import android.content.Intent
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.samsung.android.sdk.accessory.SAPeerAgent
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.view.filter.FilterLineActivity
import no.telsatra.naa.view.timetable.TimetableActivity
import no.telsatra.naa.waitFor
import no.telsatra.naa.watch.provider.CompanionProviderService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CompanionProviderServiceTest : StubServerTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** The watch: what the phone sends it lands in [received] as "<channel> <text>". */
    private class Watch : SAPeerAgent("Watch") {
        // Replies may be added from a thread other than the test's; a copy-on-write list lets the
        // test read it while it grows.
        val received = CopyOnWriteArrayList<String>()
        // Held as the framework holds it: the service keeps only a weak reference to itself.
        lateinit var agent: CompanionProviderService
        // A reply on channel 0 carrying the filter JSON is recorded as L1_TO_RIVERSIDE below;
        // bytes are decoded with the default charset.
        override fun onReceive(channelId: Int, data: ByteArray) { received += "$channelId ${String(data)}" }
        fun say(text: String) = send(0, text.toByteArray())
    }

    private fun connectedWatch() = Watch().also { watch ->
        // The accessory framework creates the agent and asks it to connect on its own thread.
        thread { watch.agent = CompanionProviderService(app); watch.requestServiceConnection(watch.agent) }.join()
    }

    /** Saves "L1 to Riverside" as Central's line filter, its lines synced from the server. */
    private fun saveL1ToRiverside(enabled: Boolean): Station {
        // Repository calls suspend, hence runBlocking; the !! fails the test if CEN or its lines
        // are not found.
        val central = runBlocking { StationRepository.stationFromRef("CEN") }!!
        val filtered = runBlocking { FilterRepository.getLinesForStation(central) }!!
        // first throws if the server's lines for Central have no L1 towards Riverside.
        filtered.filterLines.first { it.lineRef == "L1" && it.name == "Riverside" }.selected = true
        filtered.enabled = enabled
        FilterRepository.saveFilterSettings()
        return central
    }

    @Test
    fun watchAskingForAStationsFilterReceivesTheFilterSavedOnThePhone() {
        saveL1ToRiverside(enabled = true)
        val watch = connectedWatch()
        // Waits for the accepted toast so the connection is up before the request is sent.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.watch_connection_accepted_toast) }

        watch.say("getFilterStation:CEN")

        waitFor { watch.received.isNotEmpty() }
        // Exactly one reply: the saved filter on channel 0.
        assertEquals(listOf(L1_TO_RIVERSIDE), watch.received)
    }

    @Test
    fun showTimetableOpensTheDeparturesBoardForTheStation() {
        connectedWatch().say("showTimetable:HAR")

        var started: Intent? = null
        // Each nextStartedActivity read removes the intent, so the first non-null one is kept for
        // the checks below.
        waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(TimetableActivity::class.java.name, started!!.component!!.className)
        assertEquals("Harbour", (started!!.getSerializableExtra("station") as Station).name)
    }

    @Test
    fun unknownMessagesAndStationsAreIgnored() {
        val watch = connectedWatch()
        // An unknown command, then an unknown station for each known command; none of these may
        // get a reply.
        listOf("hello:CEN", "getFilterStation:XYZ", "showTimetable:XYZ").forEach(watch::say)
        // A known request afterwards: its answer is the only one.
        watch.say("getFilterStation:CEN")

        waitFor { watch.received.isNotEmpty() }
        // After the first reply, the half-second pause gives any late reply to the earlier
        // messages time to arrive before counting.
        Thread.sleep(500)
        assertEquals(1, watch.received.size)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun filterChangeOnThePhoneReachesTheConnectedWatch() {
        // Saved disabled; the main-switch click turns it on and the apply menu item saves and
        // sends it.
        val central = saveL1ToRiverside(enabled = false)
        val watch = connectedWatch()
        val screen = Robolectric.buildActivity(FilterLineActivity::class.java,
            Intent(app, FilterLineActivity::class.java).putExtra("station", central)).setup().get()
        // Waits until the line switches are built from the server's lines.
        waitFor { screen.findViewById<LinearLayout>(R.id.lineHolder).childCount > 0 }

        screen.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        shadowOf(screen).clickMenuItem(R.id.apply)

        waitFor { watch.received.isNotEmpty() }
        assertEquals(listOf(L1_TO_RIVERSIDE), watch.received)
    }

    companion object {
        /**
         * Channel 0, a space, then the station id with its line filters, each as direction and
         * lineRef.
         */
        private const val L1_TO_RIVERSIDE = """0 {"station":{"id":"CEN","lineFilters":[{"direction":"Riverside","lineRef":"L1"}]}}"""
    }
}
