package app.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager

// Turns the app widget id the service got as an extra back into the widget's GlanceId.
class WidgetInfoProvider(private val context: Context) {
    fun get(appWidgetId: Int): GlanceId = GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId)
}
