/*
 * Receives Firebase Cloud Messaging pushes and turns each into a high-priority system notification
 * whose large icon is a line badge rendered off-screen into a bitmap. The companion functions run
 * outside the service: registerToken fetches the current token and hands it to
 * NotificationRepository, and createNotificationChannel must run before any notification is posted
 * on API 26+, since the builder targets NOTIFICATION_CHANNEL_ID. onMessageReceived reads the data
 * payload, calls showNotification, which builds the tap intent and calls createLineLogo and
 * loadBitmapFromView, and catches every exception so one bad message cannot crash the service.
 */
package no.telsatra.naa.push

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Random

import no.telsatra.naa.MainActivity
import no.telsatra.naa.R
import no.telsatra.naa.view.timetable.bindLineViewForWhiteBackground

class BNNFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "PushMessagingService"
        private const val NOTIFICATION_CHANNEL_ID = "BNN_PUSH"

        /**
         * Token fetch is asynchronous; on failure it only logs, and a null result is skipped, so
         * nothing is registered in either case. Tokens that rotate later arrive through onNewToken
         * instead.
         */
        fun registerToken() {
            FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(TAG, "getInstanceId failed", task.exception)
                    return@OnCompleteListener
                }
                val token = task.result
                Log.d(TAG, "FCM token : $token")
                if (token != null) {
                    NotificationRepository.registerNotificationToken(token)
                }
            })
        }

        fun createNotificationChannel(ctx: Context) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = ctx.getString(R.string.devnot_channel_name)
                val description = ctx.getString(R.string.devnot_channel_desc)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance)
                notificationChannel.description = description

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                val notificationManager = ctx.getSystemService(NotificationManager::class.java)
                notificationManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * One generator per service instance, used in showNotification for both the PendingIntent
     * request code and the notification id.
     */
    private val random = Random()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            Log.i(TAG, "New push message received. Subject: ${remoteMessage.data["subj"]}")
            // Any missing key becomes an empty string, so a payload with only "subj" still shows a
            // notification, with an empty body and a badge built from an empty lineRef.
            showNotification(
                    this,
                    remoteMessage.data["subj"] ?: "",
                    remoteMessage.data["body"] ?: "",
                    remoteMessage.data["x-stationRef"] ?: "",
                    remoteMessage.data["x-lineRef"] ?: "",
                    remoteMessage.data["x-lineType"] ?: "",
            )
        } catch (ex: Exception) {
            Log.e(TAG, "Message handling failed", ex)
            // Any failure, including building the logo bitmap, ends here instead of crashing the
            // service.
            // FCM calls this on its worker thread, which has no Looper to show a Toast on.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(this, "Message handling failed:\n${ex.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDeletedMessages() {
        Log.i(TAG, "onDeletedMessages() called !")
    }

    override fun onNewToken(token: String) {
        Log.i(TAG, "New FCM token received : $token")
        NotificationRepository.registerNotificationToken(token)
    }

    fun showNotification(
            context: Context,
            title: String,
            body: String,
            stationRef: String,
            lineRef: String,
            lineType: String,
    ) {
        Log.i(TAG, "Launching notification : $title")
        // With SINGLE_TOP, a tap while MainActivity is already on top delivers this intent to the
        // existing instance rather than starting a new one; the station reference travels as the
        // "stationRef" extra.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("stationRef", stationRef)
        }
        // PendingIntents that differ only in extras count as equal, so with a shared request code
        // FLAG_UPDATE_CURRENT would overwrite the stationRef of earlier notifications. A fresh
        // random code keeps each tap target separate, and reusing it as the notification id keeps
        // each notification from replacing the last.
        val requestCode = random.nextInt()
        val pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val largeBitmap = createLineLogo(context, lineRef, lineType)
        val builder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setLights(Color.BLUE, 300, 100)
                .setLargeIcon(largeBitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

        val notificationManager = NotificationManagerCompat.from(context)
        // Without the permission the notification is dropped and only an error is logged.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(requestCode, builder.build())
        } else {
            Log.e(TAG, "Missing notification permission")
        }
    }

    private fun createLineLogo(context: Context, lineRef: String, lineType: String): Bitmap {
        // Inflated with no parent, so the view is never attached to a window; it exists only to be
        // measured and drawn.
        val logoView = View.inflate(context, R.layout.notification_logo, null) as TextView
        logoView.text = lineRef
        bindLineViewForWhiteBackground(lineRef, lineType, logoView)

        // measure(0, 0) passes UNSPECIFIED specs, so the TextView takes its natural size for the
        // text and styling. If that size came out zero, Bitmap.createBitmap would throw, which
        // onMessageReceived catches.
        logoView.measure(0, 0)
        return loadBitmapFromView(logoView, logoView.measuredWidth, logoView.measuredHeight)
    }

    /**
     * An unattached view has no bounds, so layout must run before draw or nothing would render
     * into the bitmap.
     */
    private fun loadBitmapFromView(v: View, width: Int, height: Int): Bitmap {
        val b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.layout(0, 0, width, height)
        v.draw(c)
        return b
    }
}
