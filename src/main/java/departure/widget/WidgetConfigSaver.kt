/*
 * Saves the station picked in the configuration activity into the chosen widget's state and starts
 * its first departure fetch. It then returns RESULT_OK with the widget id and closes the activity.
 * The station must be written first, because startStationUpdate reads it back from the same state.
 */
package departure.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import no.evralia.naa_app.widget.DepartureWidgetConfigurationActivity
import no.evralia.naa_app.widget.network.Station
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import kotlinx.serialization.json.Json

class WidgetConfigSaver(private val activity: DepartureWidgetConfigurationActivity, private val appWidgetId: Int, private val station: Station) {

    suspend fun save() {
        val manager = GlanceAppWidgetManager(activity)
        val glanceId = manager.getGlanceIdBy(appWidgetId)

        updateAppWidgetState(activity, glanceId) { prefs ->
            prefs[DepartureWidget.stationDataKey] = Json.encodeToString(Station.serializer(), station)
        }

        // Separate DepartureWidget instances work here because the state lives in Glance storage
        // keyed by glanceId, not in the object.
        DepartureWidget().update(activity, glanceId)
        DepartureWidget().startStationUpdate(activity, glanceId)

        // A widget configuration activity returns the widget id in its result so the host knows
        // configuration succeeded.
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        activity.setResult(Activity.RESULT_OK, resultValue)
        activity.finish()
    }
}
