/*
 * Keeps each widget instance's departure data in Glance preference state and redraws the widget
 * from it. startStationUpdate sets a loading flag and clears any old error. It then redraws,
 * decodes the saved station and starts NetworkForegroundService with the widget id and station id.
 * If no station decodes, it reports the problem through refreshWidget instead. refreshWidget is
 * where results land: it stores the timetable and filter as JSON, records the update time, stores
 * or clears the error text, ends loading and redraws. The companion keys are shared with
 * DepartureWidgetContent and WidgetConfigSaver, which read and write the same state.
 */
package departure.widget

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import kotlinx.serialization.json.Json
import no.evralia.naa_app.widget.network.NetworkForegroundService
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.Station
import no.evralia.naa_app.widget.network.Timetable

class DepartureWidget : GlanceAppWidget() {

    /**
     * Single mode composes one layout for the widget rather than one per available size.
     */
    override val sizeMode: SizeMode = SizeMode.Single

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        Log.i("DepartureWidget", "provideGlance")
        provideContent {
                DepartureWidgetContent(context)
        }
    }

    /**
     * A null timetable or filter leaves the previously stored JSON untouched, so an error refresh
     * keeps the last departures. An error whose message is null clears the error key, the same as
     * passing no error.
     */
    suspend fun refreshWidget(context: Context, id: GlanceId, timetable: Timetable?, filter: SavedLineFilter?, error: Throwable?) {
        updateAppWidgetState(context, id) { prefs ->
            if (timetable != null) {
                prefs[timetableDataKey] = Json.encodeToString(Timetable.serializer(), timetable)
            }
            if (filter != null) {
                prefs[lineFilterDataKey] = Json.encodeToString(SavedLineFilter.serializer(), filter)
            }
            // The timestamp is written on every refresh, including failed ones.
            prefs[updatedAtKey] = System.currentTimeMillis()
            val message = error?.message
            if (message != null) prefs[errorKey] = message else prefs.remove(errorKey)
            // Clearing the flag here is what ends the loading state set by startStationUpdate;
            // every refresh path, success or failure, passes through this line.
            prefs[isLoadingKey] = false
        }
        // Writing state alone does not redraw the widget; update recomposes it from the new
        // preferences.
        update(context, id)
    }

    // Marks the widget as loading, then hands the saved station to the foreground service to fetch departures.
    suspend fun startStationUpdate(context: Context, id: GlanceId) {
        updateAppWidgetState(context, id) { prefs ->
            prefs[isLoadingKey] = true
            prefs.remove(errorKey)
        }
        // Redrawing before the station lookup and service start lets the loading state appear at
        // once.
        update(context, id)

        // The service receives the platform integer widget id as a string, not the GlanceId.
        val widgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)
        val definition = checkNotNull(stateDefinition) { "No state defined in this provider" }
        // This is read after the loading write above, so it is the current stored state.
        val state = getAppWidgetState(context, definition, id) as Preferences
        val stationJson = state[stationDataKey]
        val station = if (stationJson != null) {
            try {
                Json.decodeFromString(
                    Station.serializer(),
                    stationJson
                )
            } catch (e: Exception) {
                // A stored station that fails to decode is treated like a missing one and takes
                // the error path below.
                null
            }
        } else {
            null
        }

        if (station != null) {
            val intent = Intent(context, NetworkForegroundService::class.java)
            intent.putExtra("extra_glance_id", widgetId.toString())
            intent.putExtra("extra_station_id", station.id)
            context.startForegroundService(intent)
        } else {
            // Reporting through refreshWidget also clears the loading flag, so the widget does not
            // stay stuck loading when there is no station.
            refreshWidget(context, id, null, null, Exception("No station found"))
        }
    }

    companion object {
        val primaryColor = Color(0xFF1E2869)
        val secondaryColor = Color(0xFFFFD300)
        val surfaceColor = Color(0xFFE5E5E5)
        val onSurfaceColor = Color(0xFF22292B)

        /**
         * This is an action parameter key for the click callback, not a preference key.
         */
        val stationKey = ActionParameters.Key<String>("stationKey")
        /**
         * These preference keys are per widget instance; each GlanceId has its own values.
         */
        val errorKey = stringPreferencesKey("error_key")
        val updatedAtKey = longPreferencesKey("updated_at_key")
        val isLoadingKey = booleanPreferencesKey("is_loading_key")
        val timetableDataKey = stringPreferencesKey("timetable_data_key")
        val lineFilterDataKey = stringPreferencesKey("line_filter_data_key")
        val stationDataKey = stringPreferencesKey("station_data_key")
    }
}
