/*
 * Placeholder list item that only supplies the waiting-on-position layout and binds no data.
 */
package no.telsatra.naa.view.viewbinders

import android.view.View

import no.telsatra.naa.R
import no.telsatra.naa.view.recyclerview.ViewBinder

class WaitingOnLocation : ViewBinder {

    override fun bindTo(view: View) {
        // Not much to do here
    }

    override fun getLayoutResourceId(): Int = R.layout.message_waiting_on_pos
}
