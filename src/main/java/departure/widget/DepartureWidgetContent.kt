/*
 * Builds the widget's visible content from the per-instance preferences that DepartureWidget and
 * WidgetConfigSaver write. It reads the loading flag, error text and update time directly, then
 * decodes the timetable, station and line filter from JSON. Any value that fails to decode is
 * logged and becomes null rather than failing the composition. The first departure is picked out
 * as the next one. Everything is handed to TimetableSection inside a clickable Box that runs
 * OpenAppAction.
 */
package departure.widget

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceModifier
import androidx.glance.ImageProvider
import androidx.glance.LocalState
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.background
import androidx.glance.layout.Box
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import no.evralia.naa_app.widget.OpenAppAction
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.Station
import no.evralia.naa_app.widget.network.Timetable

// Reads the stored widget state and shows it on a background that opens the app for the saved station.
@Composable
fun DepartureWidgetContent(context: Context) {
    Log.i("DepartureWidget", "provideContent")
    // A missing flag counts as not loading, for example before the first startStationUpdate has
    // run.
    val isLoading = (LocalState.current as Preferences)[DepartureWidget.isLoadingKey] ?: false
    val timetableJson = (LocalState.current as Preferences)[DepartureWidget.timetableDataKey]
    val stationJson = (LocalState.current as Preferences)[DepartureWidget.stationDataKey]
    val error = (LocalState.current as Preferences)[DepartureWidget.errorKey]
    val updatedAt = (LocalState.current as Preferences)[DepartureWidget.updatedAtKey]
    val lineFilterJson = (LocalState.current as Preferences)[DepartureWidget.lineFilterDataKey]

    // Each JSON value is decoded on its own, so one corrupt entry does not hide the others.
    val timetable = if (timetableJson != null) {
        try {
            Json.decodeFromString(Timetable.serializer(), timetableJson)
        } catch (e: Exception) {
            Log.e("DepartureWidget", "Error decoding JSON to ${Timetable::class.simpleName}: $e")
            null
        }
    } else {
        null
    }
    val station = if (stationJson != null) {
        try {
            Json.decodeFromString(Station.serializer(), stationJson)
        } catch (e: Exception) {
            Log.e("DepartureWidget", "Error decoding JSON to ${Station::class.simpleName}: $e")
            null
        }
    } else {
        null
    }
    // next is null when there is no timetable or its departure list is empty.
    val next = timetable?.departures?.firstOrNull()
    val filter = if (lineFilterJson != null) {
        try {
            Json.decodeFromString(SavedLineFilter.serializer(), lineFilterJson)
        } catch (e: Exception) {
            Log.e("DepartureWidget", "Error decoding JSON to ${SavedLineFilter::class.simpleName}: $e")
            null
        }
    } else {
        null
    }

    val background: GlanceModifier = GlanceModifier.background(ImageProvider(2131165361))
    // The nullable serializer lets a missing station still be encoded, so the click parameter is
    // always present even when no station decoded.
    val stationParameter = DepartureWidget.stationKey to Json.encodeToString(Station.serializer().nullable, station)
    val openApp = actionRunCallback(OpenAppAction::class.java, actionParametersOf(stationParameter))
    // The clickable modifier covers the whole background box, so tapping anywhere on the widget
    // runs OpenAppAction.
    Box(background.clickable(openApp)) {
        TimetableSection(station, timetable, error, updatedAt, next, context, isLoading, filter)
    }
}
