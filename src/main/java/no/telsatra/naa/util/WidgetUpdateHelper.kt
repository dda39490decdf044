/*
 * Asks every placed instance of the app's widget to refresh. It does this by broadcasting an
 * explicit update intent to the widget provider, carrying the ids of all its widgets.
 */
package no.telsatra.naa.util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.widget.TelsatraWidgetProvider

fun updateWidget(context: Context) {
    val updateIntent = Intent(context, TelsatraWidgetProvider::class.java)
    updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
    context.sendBroadcast(updateIntent)
}

/**
 * Looked up again on each read, through the application context rather than the passed one, so it
 * reflects widgets added or removed since the last update.
 */
private val appWidgetIds: IntArray
    get() {
        val appWidgetManager =
            AppWidgetManager.getInstance(BNNApplication.context)
        return appWidgetManager.getAppWidgetIds(
            ComponentName(
                BNNApplication.context,
                TelsatraWidgetProvider::class.java
            )
        )
    }
