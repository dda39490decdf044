/*
 * Handles a tap on the widget by opening the app at a station through a deep link. The station
 * JSON comes from the action parameters, and a tap without it does nothing. The JSON is put into a
 * custom-scheme URI and sent as an ACTION_VIEW intent. A parse or launch failure is logged and
 * does not propagate.
 */
package no.evralia.naa_app.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import departure.widget.DepartureWidget

class OpenAppAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // The early return means a widget rendered without a station key ignores the tap.
        val stationJson = parameters[DepartureWidget.stationKey] ?: return
        // The station JSON is percent-encoded, so characters such as '&' or spaces cannot break the
        // query string.
        val uriString = "departure-widget:/station?station=${Uri.encode(stationJson)}"
        val uri = try {
            Uri.parse(uriString)
        } catch (e: Exception) {
            Log.e("OpenAppAsLinkAction", "Invalid URI: $uriString", e)
            // A null uri skips the launch below.
            null
        }

        if (uri != null) {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // NEW_TASK is needed because this context is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("OpenAppAsLinkAction", "No activity found to handle URI: $uri", e)
            } catch (e: Exception) {
                Log.e("OpenAppAsLinkAction", "Error starting activity for URI: $uri", e)
            }
        }
    }
}
