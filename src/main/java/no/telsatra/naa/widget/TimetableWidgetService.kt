package no.telsatra.naa.widget

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Hosts the factory that fills the home-screen widget's departure list.
 */
class TimetableWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        TimetableRemoteViewsFactory(applicationContext, intent)
}
