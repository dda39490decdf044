/*
 * Entry activity of the app. It installs the splash screen on create. Each time it becomes
 * visible, it reports how many departure widgets are placed as an analytics user property. Any
 * exception while counting or reporting is sent to Crashlytics instead of failing the start. The
 * companion builds the intent that opens this activity from outside an activity.
 */
package no.telsatra.naa

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import no.evralia.naa_app.widget.DepartureWidgetReceiver

class MainActivity : ComponentActivity() {
    val widgetName = "no.telsatra.naa/widget"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        installSplashScreen()
    }

    /**
     * Runs on every return to the foreground, so the reported count follows widgets added or
     * removed since the last start.
     */
    override fun onStart() {
        super.onStart()

        try {
            val widgetManager = AppWidgetManager.getInstance(applicationContext)
            // Lists the ids of all placed widget instances whose provider is
            // DepartureWidgetReceiver.
            val ids = widgetManager.getAppWidgetIds(ComponentName(applicationContext, DepartureWidgetReceiver::class.java))
            // A null array counts as zero; for example, two placed widgets give 2, which is sent
            // as "2".
            val count = ids?.size ?: 0

            val analytics = Firebase.analytics
            // User property values are strings, so the count is converted first.
            analytics.setUserProperty("active_widget_count", count.toString())
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * For example, clearTask = false adds only NEW_TASK, while true adds NEW_TASK combined with
     * CLEAR_TASK.
     */
    companion object {
        /**
         * Opens the app from outside an activity (the home-screen widget), so in a task of its own;
         * clearTask starts that task afresh.
         */
        fun createLaunchIntent(context: Context, clearTask: Boolean): Intent =
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or if (clearTask) Intent.FLAG_ACTIVITY_CLEAR_TASK else 0)
    }
}
