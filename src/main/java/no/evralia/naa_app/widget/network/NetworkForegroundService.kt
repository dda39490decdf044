/*
 * Runs widget refreshes in a foreground service. A start request with both a glance id and a
 * station id posts a silent, minimum-priority notification and launches one LineUpdateCoroutine on
 * an IO scope. Each job is stored in jobStartIds with its startId. When a job's completion handler
 * empties that map, the service stops with the newest startId. Destroying the service cancels the
 * scope and any running updates.
 */
package no.evralia.naa_app.widget.network

import app.serializers.LineUpdateCoroutine

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.util.concurrent.ConcurrentHashMap

import no.evralia.naa_app.R

class NetworkForegroundService : Service() {

    /**
     * Cancelling this scope in onDestroy cancels every job launched from it, and each job's
     * completion handler then still runs.
     */
    val coroutineScope = CoroutineScope(Dispatchers.IO + Job())
    /**
     * Maps each update job to the startId that launched it; the service stops once none is left.
     */
    val jobStartIds = ConcurrentHashMap<Job, Int>()
    /**
     * Written in onStartCommand and read in completion handlers, which may run on IO threads.
     */
    @Volatile
    private var lastStartId = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        Log.e("NetworkFgService", "onDestroy: Service destroyed")
        coroutineScope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("NetworkFgService", "onStartCommand: flags=$flags, startId=$startId")

        val glanceId = intent?.getStringExtra("extra_glance_id")
        val stationId = intent?.getStringExtra("extra_station_id")

        if (glanceId == null || stationId == null) {
            Log.e("NetworkFgService", "onStartCommand: glanceId or stationId is null. Stopping service.")
            stopSelf(startId)
            return START_NOT_STICKY
        }

        Log.d("NetworkFgService", "onStartCommand: coroutineScope.isActive = ${coroutineScope.isActive}")

        // Recreating this on every start does no harm, because registering an existing channel id
        // keeps its importance and settings.
        val channel = NotificationChannel(
            "NetworkForegroundServiceChannel",
            "Widget Updates", // Channel name
            NotificationManager.IMPORTANCE_MIN
        ).apply {
            description = "Background updates for train departure widgets"
            setShowBadge(false)
            enableLights(false)
            enableVibration(false)
            setSound(null, null)
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val notification = NotificationCompat.Builder(this, "NetworkForegroundServiceChannel")
            .setSmallIcon(R.drawable.success_icon)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setSilent(true)
            .setOngoing(true) // Make it ongoing
            .setLocalOnly(true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
        // Called on every accepted start, and repeated calls replace the same notification id.
        startForeground(1, notification)

        val updateJob = coroutineScope.launch {
            LineUpdateCoroutine(this@NetworkForegroundService, glanceId, stationId).run()
        }
        // Example: starts 1 and 2 are both running. Job 1 finishes and job 2 stays in the map, so
        // only job 2's completion calls stopSelf(2).
        jobStartIds[updateJob] = startId
        lastStartId = startId

        // Stop the service for this start request once its update job finishes
        updateJob.invokeOnCompletion {
            // The last job to finish stops the service; stopSelf(lastStartId) does nothing if a
            // newer start arrived.
            jobStartIds.remove(updateJob)?.let { if (jobStartIds.isEmpty()) stopSelf(lastStartId) }
        }
        // If the process is killed, the system redelivers this intent, so the update restarts with
        // the same extras.
        return START_REDELIVER_INTENT
    }
}
