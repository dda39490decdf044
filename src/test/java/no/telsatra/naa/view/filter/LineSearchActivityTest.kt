/*
 * Tests the line search screen opened from a station's filter: narrowing the listed lines by a
 * typed or spoken station name, bringing the chosen lines back to the filter screen, and asking
 * only once about deviation notifications when all lines are toggled. The list is read from the
 * RecyclerView's laid-out children, so each read first idles the main looper.
 */
package no.telsatra.naa.view.filter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer

/** A tall screen, so the list lays out every line of the station. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class LineSearchActivityTest : StubServerTest() {

    @Test
    fun searchingByStationNameNarrowsTheLinesAndTheChoiceComesBackToTheFilter() {
        val station = runBlocking { StationRepository.stationFromRef("CEN") }!!
        val filter = Robolectric.buildActivity(FilterLineActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FilterLineActivity::class.java).putExtra("station", station)).setup().get()
        val holder = filter.findViewById<LinearLayout>(R.id.lineHolder)
        // CEN has eight lines on the stub server, and the search list must show the same eight
        // before anything is typed.
        waitFor { holder.childCount == 8 }
        filter.findViewById<SwitchCompat>(R.id.mainSwitch).performClick()
        // The filter is switched on before the search is opened for a result.
        filter.findViewById<View>(R.id.filterLinessearchBar).performClick()

        // Builds the search screen from the exact intent the filter started for a result, so the
        // same intent can carry the result back.
        val started = shadowOf(filter).nextStartedActivityForResult.intent
        val search = Robolectric.buildActivity(LineSearchActivity::class.java, started).setup().get()
        waitFor { lines(search).size == 8 }

        // A name that matches no stop empties the list and shows the no-match header.
        type(search, "Zz")
        assertEquals(listOf<String>(), lines(search))
        assertEquals("Fant ingen stasjoner", search.findViewById<TextView>(R.id.linesFoundHeader).text.toString())

        // Only the lines stopping at Airport stay; the header counts them and names the stop.
        type(search, "Air")
        assertEquals(listOf("R10 Airport", "F1 Airport"), lines(search))
        assertEquals("2 linjer stopper på Airport", search.findViewById<TextView>(R.id.linesFoundHeader).text.toString())
        // The master toggle switches on all listed lines, and OK then returns RESULT_OK.
        search.findViewById<View>(R.id.layoutMasterToggle).performClick()
        search.findViewById<ImageButton>(R.id.okButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)

        // Kept so the test can tell when the filter has rebuilt its rows after the result.
        val before = holder.getChildAt(0)
        // Robolectric does not pass the search's result on by itself, so the test delivers it to
        // the filter.
        shadowOf(filter).receiveResult(started, Activity.RESULT_OK, Intent())
        waitFor { holder.getChildAt(0) !== before && holder.childCount == 8 }
        val checked = (0 until holder.childCount).map { holder.getChildAt(it) }
            .filter { it.findViewById<SwitchCompat>(R.id.filterSwitch).isChecked }
            .map { it.findViewById<TextView>(R.id.lineView).text.toString() + " " + it.findViewById<TextView>(R.id.destination).text }
        // Only the two lines chosen in the search are on in the rebuilt filter.
        assertEquals(listOf("R10 Airport", "F1 Airport"), checked)
    }

    @Test
    fun spokenStationNamesFindTheLinesGoingThere() {
        // Granted so the search screen can use speech input.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val search = Robolectric.buildActivity(LineSearchActivity::class.java,
            LineSearchActivity.launchIntent(RuntimeEnvironment.getApplication(), "CEN")).setup().get()
        waitFor { lines(search).size == 8 }

        // The clear button is pressed before the spoken result arrives; the latest
        // SpeechRecognizer tracked by Robolectric receives it.
        search.findViewById<ImageButton>(R.id.clearButton).performClick()
        // Two station names joined by og give the lines stopping at either one: one at Riverside
        // and two at Airport.
        val said = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("Riverside og Airport")) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(said)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(setOf("L1 Riverside", "R10 Airport", "F1 Airport"), lines(search).toSet())
    }

    @Test
    fun theMasterToggleAsksAboutDeviationNotificationsOnce() {
        // With RIV's notifications enabled, toggling its lines changes the station's subscription.
        NotificationRepository.getStationDeviationNotificationSettings("RIV").generalConfig.enabled = true
        val search = Robolectric.buildActivity(LineSearchActivity::class.java,
            LineSearchActivity.launchIntent(RuntimeEnvironment.getApplication(), "RIV")).setup().get()
        waitFor { lines(search).isNotEmpty() }
        // Turning all lines on enables their notifications at once; turning them off asks.
        repeat(2) {
            search.findViewById<View>(R.id.layoutMasterToggle).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Two toggles, on and then off, must show exactly one dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    private fun type(search: LineSearchActivity, text: String) {
        search.findViewById<EditText>(R.id.searchText).setText(text)
        // Advances the main looper by 500 ms, so tasks the typing posted with a delay of up to
        // that length run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The listed lines as "line destination". */
    private fun lines(search: LineSearchActivity): List<String> {
        // Lets the next frame lay the list out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // Only laid-out children are read, which is why the screen is made tall.
        val list = search.findViewById<RecyclerView>(R.id.list)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.lineView).text.toString() + " " + it.findViewById<TextView>(R.id.destination).text
        }
    }
}
