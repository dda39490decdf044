/*
 * Shows deviation messages full-screen in landscape. The constructor inflates a layout and paints
 * its wrapper black. updateDeviationMessages then restyles the shared header as a yellow warning
 * banner, titles it from the first message and appends one DeviationMessageView per message to a
 * scrolling container. The header and title views are looked up by id on every call, so the
 * inflated layout must contain horizontal_header, departuresTextView, trackView and
 * scroll_view_container.
 */
package no.telsatra.naa.view.timetable

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView

import androidx.core.content.ContextCompat

import no.telsatra.naa.R
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.deviation.UrlClickListener
import no.telsatra.naa.util.getVisualAttributes
import no.telsatra.naa.view.deviation.DeviationMessageView
import no.telsatra.naa.view.viewbinders.DeviationOrientation

/**
 * Container view for one or several DeviationMessageViews that occupy the same space.
 */
class DeviationMessagesLandscapeView(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet) {
    /**
     * Listener and message list from the most recent updateDeviationMessages call.
     */
    private var urlClickListener: UrlClickListener? = null
    private var messages: List<Message>? = null

    init {
        inflate(context, R.layout.deviation_messages_timetable_view, this)
        val wrapper = findViewById<RelativeLayout>(R.id.wrapper)
        wrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.black))
    }

    /**
     * Synchronized on this view, so two overlapping calls cannot interleave their header changes
     * and view additions.
     */
    @Synchronized
    fun updateDeviationMessages(messages: List<Message>, urlClickListener: UrlClickListener) {
        this.urlClickListener = urlClickListener
        this.messages = messages
        // The header is restyled for deviations: black clock and title text on yellow, and a
        // warning icon. The track column is set to GONE so it takes no space.
        findViewById<View>(R.id.horizontal_header).let { messageHeaderView ->
            messageHeaderView.visibility = View.VISIBLE

            messageHeaderView.findViewById<TextClock>(R.id.headerTextClockView).setTextColor(
                ContextCompat.getColor(messageHeaderView.context, R.color.black)
            )
            messageHeaderView.findViewById<ImageView>(R.id.operatorImageView)
                .setImageResource(R.drawable.ic_message_warning_deviation)
            messageHeaderView.setBackgroundColor(
                ContextCompat.getColor(
                    messageHeaderView.context,
                    R.color.timetable_yellow
                )
            )
            messageHeaderView.findViewById<TextView>(R.id.departuresTextView).setTextColor(
                ContextCompat.getColor(messageHeaderView.context, R.color.black)
            )
            messageHeaderView.findViewById<TextView>(R.id.trackView).visibility = View.GONE
        }
        if (messages.isNotEmpty()) {
            // Only the first message decides the title; a null messageInfo or messageTypeTitle
            // falls back to the default string.
            val firstMessage = messages.first()
            findViewById<TextView>(R.id.departuresTextView).text =
                firstMessage.messageInfo?.messageTypeTitle
                    ?: context.getString(R.string.deviation_messages_landscape_default_title)
            findViewById<TextView>(R.id.departuresTextView).setTextColor(
                ContextCompat.getColor(context, R.color.black)
            )
            // Every message gets its own view, and the last-item flag is true only for the final
            // one; for three messages only index 2 passes true.
            messages.forEachIndexed { index, message ->
                DeviationMessageView(context, null).also { messageView ->
                    messageView.bind(
                        message,
                        message.getVisualAttributes(DeviationOrientation.LANDSCAPE, this),
                        urlClickListener,
                        index == messages.lastIndex
                    )
                    findViewById<LinearLayout>(R.id.scroll_view_container).addView(messageView)
                }
            }
        } else {
            // An empty list still shows the restyled header, with the default title and no message
            // views.
            findViewById<TextView>(R.id.departuresTextView).text =
                context.getString(R.string.deviation_messages_landscape_default_title)
        }
    }
}
