/*
 * Refreshes one home-screen departure widget for one station. Storage supplies the network API,
 * saved filters and cached lines. The line colours are fetched again when the cache is missing or
 * stale, and the new result is written back to preferences. A timetable request is then built from
 * the station's saved line filter, and its entries are mapped against the lines. The timetable or
 * an error is handed to DepartureWidget on the main dispatcher.
 */
package app.serializers

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import app.mapping.LineFilterMapper
import app.mapping.TimetableMapper
import app.storage.LineCache
import app.storage.WidgetStorage
import app.util.CrashReporter
import app.util.ZonedTimestamp
import app.widget.WidgetInfoProvider
import departure.widget.DepartureWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.serialization.json.Json
import no.evralia.naa_app.widget.network.LineResponse
import no.evralia.naa_app.widget.network.NetworkForegroundService
import no.evralia.naa_app.widget.network.SavedLineFilter
import no.evralia.naa_app.widget.network.TLineFilter
import no.evralia.naa_app.widget.network.TStationFilter
import no.evralia.naa_app.widget.network.TStationTimetableRequest
import no.evralia.naa_app.widget.network.Timetable
import java.io.IOException
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * Holds the service, used as the Android context, and the widget and station to refresh.
 */
class LineUpdateCoroutine(
    private val service: NetworkForegroundService,
    private val widgetId: String,
    private val stationId: String
) {
    suspend fun run() {
        // Declared outside the try so the catch block can still pass whatever filter was resolved
        // before a failure.
        var activeFilter: SavedLineFilter? = null
        try {
            val networkApi = WidgetStorage.networkApi(service)
            val glanceId = WidgetInfoProvider(service).get(widgetId.toInt())
            val allFilters = LineCache.getFilters(service)
            // If no filters are cached, the active filter stays null and the request below carries
            // no line filters.
            activeFilter = allFilters?.let { LineFilterMapper.map(it, stationId) }
            var linesResponse = LineCache.getLines(service)
            // Cached lines are refreshed only once they are at least a day old
            val shouldFetchLines = linesResponse?.updatedAt?.let {
                // DAYS.between counts whole 24-hour spans, so an update 23 hours ago gives 0 and
                // the cache is kept. A null cache or a null updatedAt falls through to true.
                ChronoUnit.DAYS.between(it.toJavaLocalDateTime(), LocalDateTime.now()) > 0
            } ?: true
            if (shouldFetchLines) {
                val linesColoursResponse = networkApi.fetchLineColours()
                if (linesColoursResponse.isSuccessful) {
                    val mapped = linesColoursResponse.body()?.let { TimetableMapper.toLineResponse(it) }
                    if (mapped != null) {
                        // Stored as JSON under prefs_key_lines so later runs can skip the fetch
                        // until a day has passed.
                        val serialized = Json.encodeToString(LineResponse.serializer(), mapped)
                        service.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE).edit {
                            putString("prefs_key_lines", serialized)
                        }
                    }
                    // A null body or a null mapping result keeps the older cached lines instead of
                    // discarding them.
                    linesResponse = mapped ?: linesResponse
                    Log.i("NetworkFgService", "onStartCommand: Lines fetched successfully: $linesResponse")
                } else {
                    Log.i("NetworkFgService", "Could not update lines, using cached data: ${linesResponse?.lines}")
                }
            } else {
                Log.i("NetworkFgService", "No need to update lines, using cached data: $linesResponse")
            }
            // This can only happen when nothing was cached and the fetch failed or returned
            // nothing usable.
            if (linesResponse == null) {
                Log.i("NetworkFgService", "Cached lines are null, stopping service.")
                withContext(Dispatchers.Main) {
                    DepartureWidget().refreshWidget(
                        service,
                        glanceId,
                        null,
                        activeFilter,
                        Exception("Cached lines are null")
                    )
                }
                return
            }
            Log.i("NetworkFgService", "Active filter for station $stationId: $activeFilter")
            // Each saved filter is copied to the request type by lineRef and direction. With no
            // active filter the list is empty.
            val lineFilters = activeFilter?.lineFilters.orEmpty().map {
                TLineFilter(lineRef = it.lineRef, direction = it.direction)
            }
            val timetableRequest = TStationTimetableRequest(
                TStationFilter(lineFilters, stationId)
            )
            val response = networkApi.fetchTimetable(timetableRequest)
            if (response.isSuccessful) {
                val responseBody = response.body()
                // Lines are keyed by name. If two lines share a name, the later one wins, and null
                // lines give a null registry to toEntry.
                val lineRegistry = linesResponse.lines?.associateBy { it.name }
                // An empty body yields a null timetable, which is sent to the widget with no
                // error.
                val timetable = responseBody?.let {
                    Timetable(
                        it.station?.id,
                        it.departures.orEmpty().map { item -> TimetableMapper.toEntry(item, lineRegistry) },
                        it.arrivals.orEmpty().map { item -> TimetableMapper.toEntry(item, lineRegistry) },
                        ZonedTimestamp.now()
                    )
                }
                withContext(Dispatchers.Main) {
                    DepartureWidget().refreshWidget(
                        service,
                        glanceId,
                        timetable,
                        activeFilter,
                        null
                    )
                }
            } else {
                // Builds the message from the raw HTTP status, for example "API Error: 503 -
                // Service Unavailable".
                val error = IOException("API Error: ${response.raw().code} - ${response.raw().message}")
                withContext(Dispatchers.Main) {
                    DepartureWidget().refreshWidget(service, glanceId, null, activeFilter, error)
                }
            }
        } catch (e: Exception) {
            // The exception is reported and logged first, so it is recorded even if the widget
            // refresh below fails.
            CrashReporter.getInstance().recordException(e)
            Log.e("NetworkFgService", "Exception occurred: ${e.message}", e)
            // The GlanceId from the try block is out of scope here. If widgetId is not numeric,
            // toInt throws again inside this handler.
            val glanceId = WidgetInfoProvider(service).get(widgetId.toInt())
            withContext(Dispatchers.Main) {
                DepartureWidget().refreshWidget(service, glanceId, null, activeFilter, e)
            }
        }
    }
}
