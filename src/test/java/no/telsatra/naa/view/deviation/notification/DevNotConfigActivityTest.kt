/*
 * Tests the deviation notification settings screen for a station and for one of its lines, reading
 * the push subscriptions the stub server stores for the device id. Lines are chosen through
 * FilterRepository first, because the switch only turns on for a station with chosen lines. The
 * first test follows the subscriptions from start to end: the station's default subscription, then
 * a line with its own days and times that leaves the station's list, then switching off, which
 * removes them all. The other tests cover the refusal without chosen lines and the days and times
 * saved locally for the next visit.
 */
package no.telsatra.naa.view.deviation.notification

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.Station
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.push.NotificationDiskDataSource
import no.telsatra.naa.push.NotificationRepository
import no.telsatra.naa.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DevNotConfigActivityTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication()

    // The device's ANDROID_ID, which the app sends as Device-Id (Robolectric leaves it unset).
    @Before
    fun setDeviceId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @Test
    fun subscribingAStationAndALineStoresThemOnTheServerAndSwitchingOffRemovesThem() {
        // Granted up front so enabling does not stop at the runtime permission request.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val central = stationWithLines("CEN", "L1 Riverside")

        val stationScreen = open(DevNotConfigActivity.createLaunchIntent(app, central))
        stationScreen.click(R.id.devnot_switch)
        // Confirms the dialog shown on switching on; answerDialog also idles the main looper.
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        // Enabling first clears the device's old subscriptions on the server.
        waitFor { ShadowLog.getLogsForTag("NotificationRepository").any { "are cleared" in it.msg } }
        stationScreen.apply()
        // The subscription flagged isDefault is the station's own; it must list the chosen line L1
        // Riverside.
        waitFor { subscription(isDefault = true) != null }
        assertEquals(listOf("L1 Riverside"), lines(subscription(isDefault = true)!!))

        val lineRow = open(DevNotConfigActivity.createLaunchIntent(app, central))
            .findViewById<LinearLayout>(R.id.lineContainer).getChildAt(0)
        // Tapping the line row starts the line's settings screen, which is then opened from the
        // recorded intent.
        lineRow.performClick()
        val lineScreen = open(shadowOf(app).nextStartedActivity)
        lineScreen.click(R.id.ownTime_switch)
        lineScreen.click(R.id.saturday)
        // With own times on, the test expects picker value 2 for the start minute to be stored as
        // 07:30, and Saturday to join the default Monday to Friday.
        lineScreen.findViewById<NumberPicker>(R.id.from_min).value = 2
        lineScreen.apply()
        waitFor { subscription(isDefault = false) != null }
        // The non-default subscription belongs to the line, and it still names its station through
        // stationRef.
        val line = subscription(isDefault = false)!!
        assertEquals("CEN", line["stationRef"]!!.jsonPrimitive.content)
        assertEquals(listOf("L1 Riverside"), lines(line))
        assertEquals(listOf("MON", "TUE", "WED", "THU", "FRI", "SAT"), line["daysOfWeek"]!!.jsonArray.map { it.jsonPrimitive.content })
        assertEquals("07:30", line["fromTime"]!!.jsonPrimitive.content)
        // The line has its own times now, so the station's subscription no longer lists it.
        waitFor { lines(subscription(isDefault = true)!!).isEmpty() }

        val offScreen = open(DevNotConfigActivity.createLaunchIntent(app, central))
        offScreen.click(R.id.devnot_switch)
        offScreen.apply()
        // Switching off and applying removes every subscription of the device, and the screen
        // finishes.
        waitFor { server.subscriptions(NotificationRepository.deviceId).isEmpty() }
        assertTrue(offScreen.isFinishing)
    }

    @Test
    fun aStationWithoutChosenLinesCannotBeSwitchedOn() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // No line names are passed, so AIR has no chosen lines.
        val screen = open(DevNotConfigActivity.createLaunchIntent(app, stationWithLines("AIR")))
        screen.click(R.id.devnot_switch)

        // The switch stays off, and a dialog shows the activation hint instead.
        assertFalse(screen.findViewById<SwitchCompat>(R.id.devnot_switch).isChecked)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.devnot_activate_popup), dialog.findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun daysAndTimesChosenForALineAreSavedForTheNextVisit() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // Passing a Line opens that line's own settings rather than the station's.
        val intent = DevNotConfigActivity.createLaunchIntent(app, stationWithLines("OLD"), Line("L2", "Northgate", "Lt"))
        val screen = open(intent)
        screen.click(R.id.ownTime_switch)
        screen.click(R.id.sunday)
        // Monday is among the default days, so this click clears it, while the click before adds
        // Sunday.
        screen.click(R.id.monday)
        screen.findViewById<NumberPicker>(R.id.to_hour).value = 18
        screen.apply()

        val again = open(intent)
        assertTrue(again.findViewById<CheckBox>(R.id.sunday).isChecked)
        assertFalse(again.findViewById<CheckBox>(R.id.monday).isChecked)
        // The interval text joins start and end with the common_and string; the start stays 07:00
        // because only the end hour was set, to 18.
        assertEquals("07:00 ${app.getString(R.string.common_and)} 18:00", again.findViewById<TextView>(R.id.devnot_time_interval_set).text)
        // The days are also written to the notification file on disk, where Sunday appears as the
        // quoted code SUN.
        assertTrue("\"SUN\"" in NotificationDiskDataSource.file.readText())
    }

    // As on the "Your lines" screen: the user picks lines ("<lineRef> <destination>") of the station.
    private fun stationWithLines(id: String, vararg lines: String): Station {
        val station = runBlocking { StationRepository.stationFromRef(id) }!!
        val filtered = runBlocking { FilterRepository.getLinesForStation(station) }!!
        // Lines are matched as lineRef and name joined by a space; names that match no line select
        // nothing.
        filtered.filterLines.filter { "${it.lineRef} ${it.name}" in lines }.forEach { it.selected = true }
        return station
    }

    private fun open(intent: Intent) = Robolectric.buildActivity(DevNotConfigActivity::class.java, intent).setup().get()

    /**
     * Clicks and then idles the main looper, so work posted by the click is done before the next
     * check.
     */
    private fun DevNotConfigActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Presses the apply item of the options menu through the activity shadow.
     */
    private fun DevNotConfigActivity.apply() = shadowOf(this).clickMenuItem(R.id.apply)

    private fun answerDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Picks the first stored subscription of the device whose isDefault flag matches; it is null
     * while none exists, which the waitFor checks rely on.
     */
    private fun subscription(isDefault: Boolean): JsonObject? =
        server.subscriptions(NotificationRepository.deviceId).find { it["isDefault"]!!.jsonPrimitive.boolean == isDefault }

    /**
     * Formats each listed line as lineRef and name, the same form stationWithLines matches.
     */
    private fun lines(subscription: JsonObject) = subscription["lines"]!!.jsonArray.map {
        "${it.jsonObject["lineRef"]!!.jsonPrimitive.content} ${it.jsonObject["name"]!!.jsonPrimitive.content}"
    }
}
