/*
 * Tests BNNFirebaseMessagingService on one deviation push. With the notification permission, the
 * push is shown on the BNN_PUSH channel with its title, body and large icon; without it, nothing
 * is posted; and when the notification service fails, a toast appears instead of a crash. Every
 * push goes through receive, which delivers it on a separate thread and fails the test if that
 * thread throws.
 */
package no.telsatra.naa.push

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import no.telsatra.naa.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class BNNFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The push's data payload: a subject and body, plus station, line and line type fields.
     */
    private val push = mapOf(
        "subj" to "L1 delayed", "body" to "The 10:53 to Riverside is 7 minutes late.",
        "x-stationRef" to "CEN", "x-lineRef" to "L1", "x-lineType" to "Lt"
    )

    @Test
    fun aDeviationPushIsShownOnTheDeviationChannelAndItsTapOpensTheApp() {
        // Robolectric denies runtime permissions unless they are granted, so POST_NOTIFICATIONS is
        // granted first.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        receive(Robolectric.buildService(BNNFirebaseMessagingService::class.java).create().get())

        val shown = notifications.allNotifications.single()
        assertEquals("BNN_PUSH", shown.channelId)
        assertEquals("L1 delayed", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The body goes into the big-text style, so the full message shows when the notification
        // is expanded.
        assertEquals(push["body"], shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertTrue(shown.getLargeIcon() != null)
        // Sending the content intent has the same effect as a tap; Robolectric records the
        // activity it starts.
        shown.contentIntent.send()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutTheNotificationPermissionAPushPostsNothing() {
        // No permission is granted here, and receive still asserts that the worker thread did not
        // throw.
        receive(Robolectric.buildService(BNNFirebaseMessagingService::class.java).create().get())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aPushThatCannotBeShownEndsInAToastInsteadOfACrash() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        // Throws only for the notification service; every other service comes from the real app
        // context.
        val noNotifications = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? =
                if (name == Context.NOTIFICATION_SERVICE) error("notifications unavailable") else super.getSystemService(name)
        }
        val service = BNNFirebaseMessagingService()
        // attachBaseContext is protected, so reflection attaches the failing context to a service
        // built without Robolectric's controller.
        ReflectionHelpers.callInstanceMethod<Any>(service, "attachBaseContext", ClassParameter.from(Context::class.java, noNotifications))

        receive(service)
        // The toast goes through the main looper, so it appears only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The toast joins a fixed prefix, a newline and the exception's message.
        assertEquals("Message handling failed:\nnotifications unavailable", ShadowToast.getTextOfLatestToast())
    }

    // FCM hands messages to the service on its own worker thread, which has no Looper.
    private fun receive(service: BNNFirebaseMessagingService) {
        var crash: Throwable? = null
        val worker = Thread { service.onMessageReceived(RemoteMessage(push)) }
        // An exception on the worker thread would not fail the test by itself, so it is captured
        // here and asserted after join.
        worker.setUncaughtExceptionHandler { _, e -> crash = e }
        worker.start()
        // join waits for onMessageReceived to return, so crash and any posted state are final
        // before the asserts run.
        worker.join()
        assertNull(crash)
    }
}
