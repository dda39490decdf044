package departure.widget

import Q5.H_2
import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import no.evralia.naa_app.widget.OpenAppAction
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.Station
import no.evralia.naa_app.widget.network.Timetable

// Reads the stored widget state and shows it on a background that opens the app for the saved station.
@Composable
fun DepartureWidgetContent(context: Context) {
    Log.i("DepartureWidget", "provideContent")
    // A widget that never stored a loading flag shows as not loading.
    val isLoading = (v1.j_2.c.current as p1.b_2).c(DepartureWidget.isLoadingKey) ?: false
    val timetableJson = (v1.j_2.c.current as p1.b_2).c(DepartureWidget.timetableDataKey)
    val stationJson = (v1.j_2.c.current as p1.b_2).c(DepartureWidget.stationDataKey)
    val error = (v1.j_2.c.current as p1.b_2).c(DepartureWidget.errorKey)
    val updatedAt = (v1.j_2.c.current as p1.b_2).c(DepartureWidget.updatedAtKey)
    val lineFilterJson = (v1.j_2.c.current as p1.b_2).c(DepartureWidget.lineFilterDataKey)

    // Each stored value decodes on its own, so a corrupt entry is logged and treated as absent
    // without hiding the others.
    val timetable = if (timetableJson != null) {
        try {
            t7.c_2.d.a(timetableJson, Timetable.serializer())
        } catch (e: Exception) {
            Log.e("DepartureWidget", "Error decoding JSON to ${Timetable::class.simpleName}: $e")
            null
        }
    } else {
        null
    }
    val station = if (stationJson != null) {
        try {
            t7.c_2.d.a(stationJson, Station.serializer())
        } catch (e: Exception) {
            Log.e("DepartureWidget", "Error decoding JSON to ${Station::class.simpleName}: $e")
            null
        }
    } else {
        null
    }
    // Null when there is no timetable or it holds no departures list.
    val next = timetable?.departures?.let { A5.s_2.r0(it) }
    val filter = if (lineFilterJson != null) {
        try {
            t7.c_2.d.a(lineFilterJson, SavedLineFilter.serializer())
        } catch (e: Exception) {
            Log.e("DepartureWidget", "Error decoding JSON to ${SavedLineFilter::class.simpleName}: $e")
            null
        }
    } else {
        null
    }

    val background: v1.p_2 = v1.d_2(v1.a_2(2131165361))
    // The station may be null here when none is saved or its JSON failed to decode.
    val stationParameter = w1.d_2(t7.c_2.d.b(p7.a_2.d(Station.serializer()), station))
    val openApp = y1.e_2(OpenAppAction::class.java, o0.p_2.h(stationParameter))
    H_2.b(background.d(w1.b_2(openApp))) {
        TimetableSection(station, timetable, error, updatedAt, next, context, isLoading, filter)
    }
}
