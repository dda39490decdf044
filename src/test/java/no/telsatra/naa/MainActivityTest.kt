/*
 * Checks that each MainActivity launch reports the number of placed departure widgets as the
 * analytics user property active_widget_count, read back from Robolectric's log.
 */
package no.telsatra.naa

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import no.evralia.naa_app.widget.DepartureWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherReportsHowManyDepartureWidgetsArePlaced() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("0", reportedWidgetCount())

        val app = RuntimeEnvironment.getApplication()
        val widget = AppWidgetProviderInfo().apply { provider = ComponentName(app, DepartureWidgetReceiver::class.java) }
        // Two ids bound to the DepartureWidgetReceiver provider count as two placed widgets.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(1, widget)
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(2, widget)
        // A fresh launch is needed before the count is reported again.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals("2", reportedWidgetCount())
    }

    /**
     * Takes the newest matching log line and the text after '=': "setUserProperty
     * active_widget_count=2" gives "2".
     */
    private fun reportedWidgetCount() = ShadowLog.getLogsForTag("FirebaseAnalytics")
        .last { it.msg.startsWith("setUserProperty active_widget_count=") }.msg.substringAfter('=')
}
