package no.telsatra.naa

import android.appwidget.AppWidgetManager
import android.content.ComponentName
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

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the analytics property follows widgets added or removed while
        // the app was closed. Any failure is only reported and never stops the launch.
        try {
            val widgetManager = AppWidgetManager.getInstance(applicationContext)
            val ids = widgetManager.getAppWidgetIds(ComponentName(applicationContext, DepartureWidgetReceiver::class.java))
            // Zero placed widgets, or a null array, is reported as "0".
            val count = ids?.size ?: 0

            val analytics = Firebase.analytics
            analytics.setUserProperty("active_widget_count", count.toString())
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}
