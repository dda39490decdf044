/*
 * Fills the error_view layout's message view with the stored text and visibility; both are vars,
 * so edits show only after the next bindTo.
 */
package no.telsatra.naa.view.viewbinders

import android.view.View
import android.widget.TextView
import kotlinx.android.synthetic.main.error_view.view.*
import no.telsatra.naa.R
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.recyclerview.ViewBinder

class ErrorViewBinder(var text: String, var visible: Boolean) : ViewBinder {
    /**
     * Null until bindTo runs.
     */
    var errorView: TextView? = null

    override fun bindTo(view: View) {
        errorView = view.messageView.messageView
        view.messageView.setVisible(visible)
        view.messageView.text = text
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.error_view
    }
}
