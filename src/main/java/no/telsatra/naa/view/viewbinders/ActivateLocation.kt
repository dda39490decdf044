/*
 * Binds a prompt whose button opens the system location settings screen so the user can turn
 * location services back on.
 */
package no.telsatra.naa.view.viewbinders

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import no.telsatra.naa.R
import no.telsatra.naa.view.recyclerview.ViewBinder

/**
 * Location services inactive popup
 */
class ActivateLocation : ViewBinder {
    override fun bindTo(view: View) {
        view.findViewById<TextView>(R.id.activateButton).setOnClickListener {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // Uses the bound view's own context to start the settings activity.
            view.context.startActivity(intent)
        }
    }
    override fun getLayoutResourceId(): Int = R.layout.message_turn_on_pos
}
