package departure.widget

import android.content.Context
import android.content.Intent
import android.util.Log
import d0.B_2
import no.evralia.naa_app.widget.network.NetworkForegroundService
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.Station
import no.evralia.naa_app.widget.network.Timetable
import x1.E0_2
import x1.O_2
import x1.Y_2
import x1.c_2

class DepartureWidget : O_2() {

    override val c: E0_2 = E0_2.a

    override suspend fun b(context: Context) {
        Log.i("DepartureWidget", "provideGlance")
        p7.a_2.g {
                DepartureWidgetContent(context)
        }
    }

    /**
     * A null timetable or filter keeps the stored copy, but the timestamp and the error are
     * rewritten on every call.
     */
    suspend fun refreshWidget(context: Context, id: c_2, timetable: Timetable?, filter: SavedLineFilter?, error: Throwable?) {
        android.support.v4.media.session.e_2.I(context, id) { prefs ->
            if (timetable != null) {
                prefs[timetableDataKey] = t7.c_2.d.b(Timetable.serializer(), timetable)
            }
            if (filter != null) {
                prefs[lineFilterDataKey] = t7.c_2.d.b(SavedLineFilter.serializer(), filter)
            }
            prefs[updatedAtKey] = System.currentTimeMillis()
            val message = error?.message
            // An error without a message clears the stored error, the same as a null error.
            if (message != null) prefs[errorKey] = message else prefs.remove(errorKey)
        }
        c(context, id)
    }

    // Marks the widget as loading, then hands the saved station to the foreground service to fetch departures.
    suspend fun startStationUpdate(context: Context, id: c_2) {
        android.support.v4.media.session.e_2.I(context, id) { prefs ->
            prefs[isLoadingKey] = true
            // A stale error from an earlier attempt is cleared before loading starts.
            prefs.remove(errorKey)
        }
        c(context, id)

        Y_2(context)
        require(id is c_2) {
            "This method only accepts App Widget Glance Id"
        }
        val widgetId = id.a
        // Throws IllegalStateException when this provider has no state definition.
        val definition = checkNotNull(b) { "No state defined in this provider" }
        require(id is c_2) { "The glance ID is not the one of an App Widget" }
        val state = G1.f_2.a.c(context, definition, p0.b_2.d(widgetId)) as p1.b_2
        val stationJson = state.c(stationDataKey)
        val station = if (stationJson != null) {
            // Station JSON that fails to decode counts as no saved station.
            try {
                t7.c_2.d.a(
                    stationJson,
                    Station.serializer()
                )
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        if (station != null) {
            val intent = Intent(context, NetworkForegroundService::class.java)
            // The widget id travels as a string extra, alongside the saved station's id.
            intent.putExtra("extra_glance_id", widgetId.toString())
            intent.putExtra("extra_station_id", station.id)
            context.startForegroundService(intent)
        } else {
            // Without a station no service starts; the widget gets a "No station found" error and
            // a fresh timestamp instead.
            refreshWidget(context, id, null, null, Exception("No station found"))
        }
    }

    companion object {
        val primaryColor = B_2.c(0xFF1E2869)
        val secondaryColor = B_2.c(0xFFFFD300)
        val surfaceColor = B_2.c(0xFFE5E5E5)
        val onSurfaceColor = B_2.c(0xFF22292B)

        val stationKey = w1.c_2<String>("stationKey")
        val errorKey = p1.i_2.n("error_key")
        val updatedAtKey = p1.e_2<Long>("updated_at_key")
        val isLoadingKey = p1.i_2.e("is_loading_key")
        val timetableDataKey = p1.i_2.n("timetable_data_key")
        val lineFilterDataKey = p1.i_2.n("line_filter_data_key")
        val stationDataKey = p1.i_2.n("station_data_key")
    }
}
