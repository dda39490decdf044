/*
 * Drives a home-screen timetable widget. On each update or refresh tap it checks location
 * permission and location services, asks a WidgetTimetableRequester for the closest station's
 * timetable, stores a trimmed copy in WidgetDataRepository and redraws every instance of the
 * widget through RemoteViews. A failed fetch redraws with the last stored data plus a network or
 * position message. One shared background thread, replaced on every successful fetch, rechecks the
 * stored timetable a minute later so that expiry becomes visible. Taps on the widget are broadcast
 * back to this provider, which opens either the timetable screen or the main screen.
 */
package no.telsatra.naa.widget

import android.Manifest
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import java.util.Calendar
import java.util.concurrent.TimeoutException

import kotlin.math.min

import no.telsatra.naa.BNNApplication
import no.telsatra.naa.MainActivity
import no.telsatra.naa.R
import no.telsatra.naa.analytics.UsageTracking
import no.telsatra.naa.data.Timetable
import no.telsatra.naa.data.WidgetData
import no.telsatra.naa.position.LocationProvider
import no.telsatra.naa.util.Result
import no.telsatra.naa.view.timetable.TimetableActivity
import no.telsatra.naa.widget.local.WidgetDataRepository

class TelsatraWidgetProvider : AppWidgetProvider() {
    companion object {
        const val TAG = "TelsatraWidgetProvider"
        const val WIDGET_REFRESH_ACTION = "widget_refresh_action"
        const val WIDGET_CLICK_ACTION = "widget_click_action"
        const val WIDGET_LIST_EXTRA = "widget_list_extra"
        const val WIDGET_STATION_EXTRA = "station"

        /**
         * Kept in the companion rather than on the instance because Android creates a new receiver
         * object for each broadcast; this lets a later fetch or onDisabled reach and interrupt the
         * thread an earlier instance started.
         */
        private var expireDetectionThread: Thread? = null
    }

    override fun onUpdate(context: Context,
                          appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        Log.i(TAG, "onUpdate() - refreshing widget : this=${this.hashCode()}")

        // Both the coarse-location permission and enabled location services are needed; without
        // either, no fetch is made and the widget is drawn with no data, which hides the station
        // heading, and shows the position message.
        if (hasLocationPermission() && isLocationEnabled()) {
            val timetableRequester = WidgetTimetableRequester()
            timetableRequester
                    .refreshTimeTable(context, { result: Result<Timetable> ->
                        when {
                            result.isError() -> {
                                Log.w(TAG, "Could not fetch timetable for closest station",
                                        result.error())

                                // A position timeout is told apart from other failures only by its
                                // exception message being exactly "position". Any other error,
                                // including a timeout with a different or null message, counts as
                                // a network error.
                                if (result.error() is TimeoutException
                                        && result.error().message.equals("position")) {
                                    // Redraws from the stored data, so the previous timetable
                                    // stays on screen with the error message prefixed.
                                    updateWidget(WidgetDataRepository.getWidgetData(), ERROR.POSITION)
                                } else {
                                    updateWidget(WidgetDataRepository.getWidgetData(), ERROR.NETWORK)
                                }
                            }
                            else -> handleTimetableFetched(result.value(), timetableRequester)
                        }
                    })
        } else {
            updateWidget(null, ERROR.POSITION)
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Caps departures at three, e.g. 5 departures become the first 3 and 2 stay 2. The capped
     * timetable is saved, then drawn, and then the expiry check is re-armed.
     */
    private fun handleTimetableFetched(timetable: Timetable,
                                       timetableRequester: WidgetTimetableRequester) {
        val entries = timetable.departures.subList(0, min(timetable.departures.size, 3))
        val widgetTimetable = Timetable(timetable.stationRef, entries, timetable.arrivals,
                timetable.updatedAt)
        val widgetData = WidgetData(timetableRequester.closestStation, widgetTimetable, timetableRequester.filteredLines)

        WidgetDataRepository.updateWidgetTimetable(widgetData)
        Log.d(TAG, "Saving widget data with updated timetable")

        updateWidget(widgetData, ERROR.NONE)

        // Interrupting the old thread first leaves at most one pending expiry check. Its
        // InterruptedException is swallowed below.
        expireDetectionThread?.interrupt()
        expireDetectionThread = Thread(Runnable {
            try {
                // Waits one minute, then reads the stored data again instead of using the captured
                // copy. It checks only once, so the redraw happens only if the timetable is
                // expired at that moment.
                Thread.sleep(60L * 1000L)

                val widgetData = WidgetDataRepository.getWidgetData()
                if (widgetData != null && widgetData.timetable.isExpired) {
                    Log.i(TAG, "Timetable has expired")
                    updateWidget(widgetData, ERROR.NONE)
                }
            } catch (e: Exception) {
                if (e !is InterruptedException) {
                    Log.w(TAG, "ExpireDetectionThread failed", e)
                }
            }
        }, "ExpireDetectionThread")
        expireDetectionThread?.start()
    }

    /**
     * Rebuilds the full RemoteViews for every widget id of this provider, not only the ids passed
     * to onUpdate, so all placed widgets show the same data and message.
     */
    private fun updateWidget(widgetData: WidgetData?, error: ERROR) {
        val appWidgetManager = AppWidgetManager.getInstance(BNNApplication.context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(
                BNNApplication.context.packageName,
                TelsatraWidgetProvider::class.java.name))
        for (appWidgetId in appWidgetIds) {
            val rv = RemoteViews(BNNApplication.context.packageName,
                    R.layout.timetable_widget)
            // Collects the error text and a status note, joined by ".  ". For example, a network
            // error with an expired timetable updated at 14:30 gives the network message, ".  ",
            // then the last-updated text with 14:30.
            val topMessageBuilder = StringBuffer()

            if (error == ERROR.NETWORK) {
                topMessageBuilder.append(BNNApplication.context.resources.getString(R.string.widget_network_error))
            } else if (error == ERROR.POSITION) {
                topMessageBuilder.append(BNNApplication.context.resources.getString(R.string.widget_position_error))
            }

            // let returns Unit here, which is non-null, so the run branch executes only when
            // widgetData is null.
            widgetData?.let {
                // An expired timetable takes precedence: its last-updated time is shown and the
                // filtered-lines count is then left out.
                if (it.timetable.isExpired) {
                    if (topMessageBuilder.isNotEmpty()) {
                        topMessageBuilder.append(".  ")
                    }

                    topMessageBuilder.append(getLastUpdatedString(it.timetable.updatedAt))
                } else if (it.filteredLines > 0) {
                    if (topMessageBuilder.isNotEmpty()) {
                        topMessageBuilder.append(".  ")
                    }

                    val msg = BNNApplication.context.resources.getString(R.string.filter_nof_lines)
                    // The count is passed as a string, so the resource text must use a string
                    // placeholder.
                    val formattedString = String.format(msg, it.filteredLines.toString())

                    topMessageBuilder.append(formattedString)
                }

                rv.setViewVisibility(R.id.stationHeading, View.VISIBLE)
                rv.setTextViewText(R.id.station, it.station.name)
            } ?: run {
                // This visibility is overwritten below once it is known whether any message text
                // exists.
                rv.setViewVisibility(R.id.topMessage, View.INVISIBLE)
                rv.setViewVisibility(R.id.stationHeading, View.INVISIBLE)
            }

            if (topMessageBuilder.isNotEmpty()) {
                rv.setViewVisibility(R.id.topMessage, View.VISIBLE)
                rv.setTextViewText(R.id.topMessage, topMessageBuilder.toString())
            } else {
                rv.setViewVisibility(R.id.topMessage, View.GONE)
            }

            val intent = Intent(BNNApplication.context,
                    TimetableWidgetService::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Intent equality ignores extras, so the intent is serialized into its own data URI.
            // This makes each widget id's service intent distinct and keeps one list adapter from
            // being shared by two widgets.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))

            rv.setRemoteAdapter(R.id.timetableList, intent)

            rv.setViewVisibility(R.id.emptyView, View.GONE)
            // The empty view starts hidden; setEmptyView lets the list swap it in when the adapter
            // has no items.
            rv.setEmptyView(R.id.timetableList, R.id.emptyView)
            rv.setViewVisibility(R.id.timetableList, View.VISIBLE)

            rv.setOnClickPendingIntent(R.id.widgetRefreshBtn,
                    getPendingIntent(WIDGET_REFRESH_ACTION))
            rv.setOnClickPendingIntent(R.id.widgetTopPanel,
                    getPendingIntent(WIDGET_CLICK_ACTION))
            // Taps on list rows are sent through this template as a WIDGET_CLICK_ACTION broadcast,
            // the same handling the top panel gets.
            rv.setPendingIntentTemplate(R.id.timetableList,
                    createPendingIntentTemplate(appWidgetId, WIDGET_CLICK_ACTION))

            appWidgetManager.updateAppWidget(appWidgetId, rv)

            // Notify the widget that the list data has changed
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.timetableList)
        }
    }

    /**
     * Formats the timestamp in the device's default time zone as a 24-hour HH:mm time after the
     * last_updated text. For example, 9:05 in the evening gives "21:05".
     */
    private fun getLastUpdatedString(updateTimestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = updateTimestamp
        return BNNApplication.context.getString(R.string.last_updated) + " " +
                String.format("%02d:%02d",
                        calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE))
    }

    /**
     * Targets this provider explicitly, so the broadcast arrives in onReceive below. It is
     * immutable, and FLAG_UPDATE_CURRENT refreshes an existing match.
     */
    private fun getPendingIntent(action: String): PendingIntent {
        val clickIntent = Intent(BNNApplication.context,
                TelsatraWidgetProvider::class.java)
        clickIntent.action = action
        return PendingIntent.getBroadcast(BNNApplication.context, 0,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    private fun createPendingIntentTemplate(appWidgetId: Int, action: String): PendingIntent {
        val intent = Intent(BNNApplication.context,
                TelsatraWidgetProvider::class.java)
        intent.action = action
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        return PendingIntent.getBroadcast(BNNApplication.context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Called when the last widget is removed; stops any pending expiry check.
     */
    override fun onDisabled(context: Context) {
        expireDetectionThread?.interrupt()
    }

    override fun onEnabled(context: Context) {
        UsageTracking.logEvent(UsageTracking.WIDGET_ADDED)
    }

    private fun isLocationEnabled() = LocationProvider
            .isLocationEnabled(BNNApplication.context)

    /**
     * Only coarse location is checked; this result gates both fetching and opening the timetable
     * screen.
     */
    private fun hasLocationPermission(): Boolean {
        val permissionCheck = ContextCompat.checkSelfPermission(
                BNNApplication.context, Manifest.permission.ACCESS_COARSE_LOCATION)
        val hasPermission = permissionCheck == PackageManager.PERMISSION_GRANTED
        Log.d(TAG, "Do we have permission?" + hasPermission)
        return hasPermission
    }

    /**
     * The custom actions are handled first. super.onReceive then dispatches the standard widget
     * broadcasts, such as updates calling onUpdate, and does nothing for these custom actions.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when {
            intent.action == WIDGET_CLICK_ACTION -> {
                Log.d(TAG, "Widget click received")
                handleOnClick()
            }
            intent.action == WIDGET_REFRESH_ACTION -> {
                Log.d(TAG, "Widget Refresh click received")
                val appWidgetManager = AppWidgetManager.getInstance(BNNApplication.context)
                val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(
                        BNNApplication.context.packageName,
                        TelsatraWidgetProvider::class.java.name))
                // A refresh tap reuses the normal update path for all of this provider's widget
                // ids.
                onUpdate(context, appWidgetManager, appWidgetIds)
            }
        }

        super.onReceive(context, intent)
    }

    /**
     * Falls back to the main screen when permission is missing, when nothing is stored, or when
     * loading the stored data throws.
     */
    private fun handleOnClick() {
        if (hasLocationPermission()) {
            try {
                val widgetData = WidgetDataRepository.getWidgetData()
                if (widgetData != null) {
                    startTimetableActivity(widgetData)
                    return
                }
            } catch (e: Exception) {
                Log.e(TAG, "Loading WidgetData from disc failed", e)
            }
        }

        startMainActivity()
    }

    private fun startMainActivity() {
        BNNApplication.context.startActivity(
                MainActivity.createLaunchIntent(BNNApplication.context, false))
    }

    private fun startTimetableActivity(widgetData: WidgetData) {
        val intent = Intent(BNNApplication.context, TimetableActivity::class.java)
        intent.putExtra(WIDGET_STATION_EXTRA, widgetData.station)

        // MainActivity is placed beneath TimetableActivity so that Back returns to the main
        // screen. TaskStackBuilder launches the stack as a new task, which starting from the
        // application context requires.
        val taskStackBuilder = TaskStackBuilder.create(BNNApplication.context)
        taskStackBuilder.addNextIntent(
                MainActivity.createLaunchIntent(BNNApplication.context, false))
        taskStackBuilder.addNextIntent(intent)
        taskStackBuilder.startActivities()
    }

    /**
     * Selects the top message: NONE adds no error text, while NETWORK and POSITION each add their
     * own string resource.
     */
    private enum class ERROR {
        NONE, NETWORK, POSITION
    }
}
