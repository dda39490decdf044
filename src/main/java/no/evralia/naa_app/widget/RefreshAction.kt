package no.evralia.naa_app.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import departure.widget.DepartureWidget

class RefreshAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // A fresh widget instance is enough because glanceId selects the widget to fetch for.
        DepartureWidget().startStationUpdate(context, glanceId)
    }
}
