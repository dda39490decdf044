/*
 * Exercises the station search screen with the stub server. Typed text, a simulated GPS fix and a
 * simulated speech result each fill the result list. Tapping a result opens that station's
 * timetable, stores it as recently used and closes the search. Voice input needs RECORD_AUDIO and
 * asks for it first. Helpers open the screen once its search field exists, read station names from
 * the rows in order and fetch the header shown above nearby results.
 */
package no.telsatra.naa.view.station

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.SystemClock
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.view.timetable.TimetableActivity
import no.telsatra.naa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

@RunWith(RobolectricTestRunner::class)
class StationSearchActivityTest : StubServerTest() {
    /**
     * The application is used to grant permissions and to reach the LocationManager that gets the
     * simulated fix.
     */
    private val app = RuntimeEnvironment.getApplication()

    private fun open(): StationSearchActivity {
        val activity = Robolectric.buildActivity(StationSearchActivity::class.java).setup().get()
        // Waits because the search field may appear only after setup returns.
        waitFor { activity.findViewById<EditText>(R.id.searchText) != null }
        return activity
    }

    private fun StationSearchActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.list)
        // Unlike the edit screen, every child from 0 is a station row.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.stationNameLabel).text.toString() }
    }

    private fun StationSearchActivity.header() = findViewById<TextView>(R.id.closeStationHeader)

    @Test
    fun searchingANameFragmentListsTheMatchesAndChoosingOneOpensItsBoard() {
        val activity = open()
        // "h" must match Harbour and Hillcrest only. The header stays hidden because these are
        // text matches, not nearby stations.
        activity.findViewById<EditText>(R.id.searchText).setText("h")
        waitFor { activity.rows() == listOf("Harbour", "Hillcrest") }
        assertEquals(View.GONE, activity.header().visibility)

        activity.findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TimetableActivity::class.java.name, started.component!!.className)
        assertEquals("HAR", (started.getSerializableExtra("station") as Station).id)
        // The chosen station is in the recently used list by the time the screen finishes.
        assertEquals(listOf("HAR"), runBlocking { StationRepository.getRecentlyUsed() }.map { it.id })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theToolbarShowsNoTitle() {
        assertTrue(open().findViewById<Toolbar>(R.id.toolbar).title.isNullOrEmpty())
    }

    @Test
    fun noMatchLeavesTheListEmpty() {
        val activity = open()
        activity.findViewById<EditText>(R.id.searchText).setText("Xyz")
        waitFor { activity.rows().isEmpty() }
        assertEquals(View.GONE, activity.header().visibility)
    }

    @Test
    fun nearbyListsTheThreeClosestStationsFirstForTheDeviceLocation() {
        // Both location permissions are granted before opening, so the screen can listen for
        // location as it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = open()
        // The fix gets the current wall time and elapsed realtime, so its timestamps are current
        // when it is delivered.
        val nearHarbour = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 59.9075; longitude = 10.7350; accuracy = 10f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(nearHarbour)

        // The three nearest stations come in order of distance, with Harbour first; its row shows
        // 300 m.
        waitFor { activity.rows() == listOf("Harbour", "Central", "Old Town") }
        assertEquals(activity.getString(R.string.stations_search_nearby), activity.header().text.toString())
        val first = activity.findViewById<RecyclerView>(R.id.list).getChildAt(0)
        assertEquals("300 m", first.findViewById<TextView>(R.id.extraInfo).text.toString())
    }

    @Test
    fun aSpokenPhraseListsTheStationsItsWordsBeginWith() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open()
        // On a fresh screen a tap on this button starts voice input, so a recogniser is created
        // once permission is held.
        activity.findViewById<View>(R.id.clearButton).performClick()
        waitFor { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }

        // The recogniser returns one phrase of three words; only Airport and Old Town are expected
        // from it.
        val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Airport og Old")) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)

        waitFor { activity.rows() == listOf("Airport", "Old Town") }
    }

    @Test
    fun theMicAsksForTheRecordAudioPermissionBeforeListening() {
        val activity = open()
        activity.findViewById<View>(R.id.clearButton).performClick()
        // Without RECORD_AUDIO, the tap requests exactly that permission and creates no
        // recogniser.
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
    }
}
