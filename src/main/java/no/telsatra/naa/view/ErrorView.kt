/*
 * A LinearLayout that inflates the error_view layout into itself and exposes its messageView
 * TextView for setting text and padding. Every constructor runs the same inflation, so the view
 * works whether it is created in code or from XML.
 */
package no.telsatra.naa.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import no.telsatra.naa.R

class ErrorView : LinearLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.error_view, this)
    }

    /**
     * Returns this view so the call can be chained right after construction.
     */
    fun setMessage(message: String): ErrorView {
        this.findViewById<TextView>(R.id.messageView).text = message
        return this
    }

    fun applyPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.findViewById<TextView>(R.id.messageView).setPadding(left, top, right, bottom)
    }
}
