package no.telsatra.naa.push

import android.provider.Settings
import com.google.firebase.messaging.FirebaseMessaging
import no.telsatra.naa.AppPreferences
import no.telsatra.naa.StubServerTest
import no.telsatra.naa.waitFor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Apart from TokenRegistrationTest: each test class starts in a fresh JVM, with notifications not yet enabled. */
@RunWith(RobolectricTestRunner::class)
class TokenRotationTest : StubServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val firebaseToken = FirebaseMessaging.getInstance().token.result

    // The device's ANDROID_ID, which the app sends as Device-Id (Robolectric leaves it unset).
    @Before
    fun setDeviceId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @Test
    fun aNewTokenAndTheNextStartWithNotificationsEnabledRegisterTheTokenAgain() {
        Robolectric.buildService(BNNFirebaseMessagingService::class.java).create().get().onNewToken("rotated-token")
        waitFor { server.pushToken(NotificationRepository.deviceId) == "rotated-token" }

        AppPreferences.notificationEnabled()
        app.onCreate()
        waitFor { server.pushToken(NotificationRepository.deviceId) == firebaseToken }
    }
}
