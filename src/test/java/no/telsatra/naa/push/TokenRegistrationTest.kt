/*
 * Checks the whole opt-in path for push notifications on the deviation settings screen of one
 * station, against the stub server inherited from StubServerTest. The test selects every line of
 * HAR so the switch can be turned on, confirms the dialog, and answers the runtime permission
 * request by hand. It then waits for the server to hold the Firebase token under the device's id,
 * with the preference reporting notifications as enabled.
 */
package no.telsatra.naa.push

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.runBlocking
import no.telsatra.naa.AppPreferences
import no.telsatra.naa.R
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.data.filter.FilterRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.view.deviation.notification.DevNotConfigActivity
import no.telsatra.naa.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TokenRegistrationTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read once per test instance; the token registered on the server must equal this value.
     */
    private val firebaseToken = FirebaseMessaging.getInstance().token.result

    // The device's ANDROID_ID, which the app sends as Device-Id (Robolectric leaves it unset).
    @Before
    fun setDeviceId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @Test
    fun enablingNotificationsAsksForThePermissionAndRegistersThePushToken() {
        val harbour = runBlocking { StationRepository.stationFromRef("HAR") }!!
        // Lines are selected first because the deviation screen will not switch on for a station
        // with no chosen lines.
        runBlocking { FilterRepository.getLinesForStation(harbour) }!!.filterLines.forEach { it.selected = true }
        val screen = Robolectric.buildActivity(DevNotConfigActivity::class.java, DevNotConfigActivity.createLaunchIntent(app, harbour)).setup().get()
        screen.findViewById<android.view.View>(R.id.devnot_switch).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the tasks the dialog click posted to the main looper, so the permission request has
        // been made before it is read below.
        shadowOf(Looper.getMainLooper()).idle()

        val request = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), request.requestedPermissions)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // Robolectric records the request but never answers it, so the test grants the permission
        // and delivers the result itself with the same request code.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        waitFor { server.pushToken(NotificationRepository.deviceId) == firebaseToken }
        assertTrue(AppPreferences.isNotificationEnabled)
    }
}
