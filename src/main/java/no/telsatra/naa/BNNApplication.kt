/*
 * Application entry point: publishes itself as a global context, starts the repository refresh,
 * analytics and the notification channel, and re-registers the push token when the user has opted
 * in.
 */
package no.telsatra.naa

import android.app.Application
import android.content.Context
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.RepositoryUpdateCheck
import no.telsatra.naa.data.line.LineRepository
import no.telsatra.naa.data.station.StationRepository
import no.telsatra.naa.push.BNNFirebaseMessagingService

class BNNApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must come first: AppPreferences and updateRepositories both read this context.
        context = this

        updateRepositories()

        UsageTracking.init(this)
        BNNFirebaseMessagingService.createNotificationChannel(this)

        // Registers only after an earlier notificationEnabled call has stored true.
        if(AppPreferences.isNotificationEnabled) {
            BNNFirebaseMessagingService.registerToken()
        }
    }

    private fun updateRepositories() {
        RepositoryUpdateCheck(context).update {
            StationRepository.update()
            LineRepository.update()
        }
    }

    companion object {
        lateinit var context: Context
        var hasInteracted: Boolean = false

        const val RETRY_FREQUENCY = 15L
    }
}
