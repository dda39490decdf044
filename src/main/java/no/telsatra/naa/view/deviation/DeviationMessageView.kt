/*
 * Renders one deviation message as a card row. bind tints the background, fills in the title and
 * body, and makes links in the body clickable. Link clicks come back through onSpannableClicked
 * and are passed to the UrlClickListener given to bind.
 */
package no.telsatra.naa.view.deviation

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import no.telsatra.naa.R
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.deviation.UrlClickListener
import no.telsatra.naa.util.VisualAttributes
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.util.spannable.ClickableLinkHelper
import no.telsatra.naa.util.spannable.SpannableClickListener

class DeviationMessageView : ConstraintLayout, SpannableClickListener {
    /**
     * Set by bind, so the view must be bound before any link in the body is tapped.
     */
    lateinit var callback: UrlClickListener

    constructor(context: Context) : super(context) { init(context) }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init(context) }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) { init(context) }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.deviation_message_item, this)
    }

    fun bind(message: Message, visualAttributes: VisualAttributes, callback: UrlClickListener, isLast: Boolean) {
        this.callback = callback
        // The last row gets the rounded-bottom drawable tinted with bgColor, where SRC_ATOP keeps
        // the drawable's shape and paints the color over it. Every other row gets a plain
        // background color.
        if (isLast) {
            findViewById<ConstraintLayout>(R.id.container).setBackgroundResource(R.drawable.bg_rounded_bottom_message_card)
        
            // BlendModeColorFilter exists only from API 29 on; older versions use the deprecated
            // PorterDuff call with the same mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                findViewById<ConstraintLayout>(R.id.container).background.colorFilter =
                    BlendModeColorFilter(visualAttributes.bgColor, BlendMode.SRC_ATOP)
            } else {
                @Suppress("DEPRECATION")
                findViewById<ConstraintLayout>(R.id.container).background.setColorFilter(
                    visualAttributes.bgColor,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        } else {
            findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(visualAttributes.bgColor)
        }

        findViewById<TextView>(R.id.titleView).text = message.title
        findViewById<TextView>(R.id.titleView).setTextColor(visualAttributes.titleTextColor)
        // An empty title hides the title view instead of leaving a blank line.
        findViewById<TextView>(R.id.titleView).setVisible(message.title.isNotEmpty())
        findViewById<TextView>(R.id.bodyView).text = createSpannableContent(message.body)
        findViewById<TextView>(R.id.bodyView).setTextColor(visualAttributes.bodyTextColor)
        // Without LinkMovementMethod the clickable spans in the body would not receive taps.
        findViewById<TextView>(R.id.bodyView).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun createSpannableContent(message: String): SpannableStringBuilder {
        // The helper receives this view as its SpannableClickListener, so span clicks arrive in
        // onSpannableClicked.
        return ClickableLinkHelper(this).createClickableLink(message)
    }

    override fun onSpannableClicked(url: String) {
        callback.onUrlClicked(url)
    }
}
