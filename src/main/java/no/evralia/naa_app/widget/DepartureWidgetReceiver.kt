/*
 * Connects the platform's app-widget broadcasts to Glance by handing them to a DepartureWidget,
 * which builds the widget's content.
 */
package no.evralia.naa_app.widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import departure.widget.DepartureWidget

class DepartureWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = DepartureWidget()
}
