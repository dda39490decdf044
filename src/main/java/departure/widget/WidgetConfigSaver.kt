package departure.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import no.evralia.naa_app.widget.DepartureWidgetConfigurationActivity
import no.evralia.naa_app.widget.network.Station
import x1.Y_2

class WidgetConfigSaver(private val activity: DepartureWidgetConfigurationActivity, private val appWidgetId: Int, private val station: Station) {

    suspend fun save() {
        val provider = Y_2(activity)
        val glanceId = provider.a(appWidgetId)

        // The station is stored first because startStationUpdate reads this key; otherwise it
        // reports "No station found".
        android.support.v4.media.session.e_2.I(activity, glanceId) { prefs ->
            prefs[DepartureWidget.stationDataKey] = t7.c_2.d.b(Station.serializer(), station)
        }

        DepartureWidget().c(activity, glanceId)
        DepartureWidget().startStationUpdate(activity, glanceId)

        // The launcher keeps a newly placed widget only when configuration returns RESULT_OK with
        // its id.
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        activity.setResult(Activity.RESULT_OK, resultValue)
        activity.finish()
    }
}
