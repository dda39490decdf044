/*
 * Shows a collapsible card of deviation messages for one station: the first message sets the
 * card's colours, icon and title, and every message becomes its own row inside the container.
 * Expansion state lives in the shared map keyed by station id, so it survives rebinding of the
 * view. bindItems must run before bindTo, because messages and rootView are lateinit and reading
 * them earlier throws. Tapping the card flips the state, stores it and animates the container open
 * or closed inside rootView.
 */
package no.telsatra.naa.view.viewbinders

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import kotlinx.android.synthetic.main.deviation_message_view.view.*
import no.telsatra.naa.R
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.MessageInfo
import no.telsatra.naa.data.deviation.UrlClickListener
import no.telsatra.naa.util.getVisualAttributes
import no.telsatra.naa.util.ext.setVisible
import no.telsatra.naa.view.deviation.DeviationMessageView
import no.telsatra.naa.view.recyclerview.ViewBinder

/**
 * The map is supplied by the caller and written here, so every binder sharing it sees the same
 * expansion state per station.
 */
class DeviationViewBinder(private val urlClickListener: UrlClickListener,
                          private var deviationOrientation: DeviationOrientation,
                          // Key - stationId, value - expansion state of that station's messages
                          private val expandedMessageMap: HashMap<String, Boolean>) : ViewBinder {

    private lateinit var currentView: View
    private lateinit var messages: List<Message>
    private var expanded: Boolean = false
    private var stationId: String? = null

    private lateinit var rootView: ViewGroup

    override fun bindTo(view: View) {
        currentView = view
        attachItems()
    }

    fun bindItems(messages: List<Message>, stationId: String?, rootView: ViewGroup) {
        this.messages = messages
        this.stationId = stationId
        this.rootView = rootView
    }

    override fun getLayoutResourceId(): Int = R.layout.deviation_message_view

    private fun attachItems() {
        // An empty list returns before anything is touched, leaving the view's previous visibility
        // and rows as they were.
        if (messages.isEmpty()) return

        currentView.isVisible = true
        val container = currentView.messageContainer
        // Rows are removed first because the same view can be bound again and would otherwise keep
        // the rows from its last bind.
        container.removeAllViews()

        val mainMessage = messages.first()
        val messageVisualAttributes = mainMessage.getVisualAttributes(deviationOrientation, currentView)

        // A null station id or a station never toggled reads as not expanded, so the card starts
        // collapsed with the arrow at 0 degrees.
        if(expandedMessageMap[stationId] == true) {
            currentView.messageContainer.isVisible = true
            expanded = true
            currentView.expandIcon.rotation = 180f
        } else {
            currentView.messageContainer.isVisible = false
            expanded = false
            currentView.expandIcon.rotation = 0f
        }

        currentView.setOnClickListener {
            toggleVisibility()
        }

        (currentView as CardView).setCardBackgroundColor(messageVisualAttributes.bgColor)

        currentView.titleView.setTextColor(messageVisualAttributes.messageTypeTitleColor)
        currentView.iconView.setImageResource(messageVisualAttributes.icon)
        ImageViewCompat.setImageTintList(currentView.iconView, ColorStateList.valueOf(messageVisualAttributes.messageTypeTitleColor))
        ImageViewCompat.setImageTintList(currentView.expandIcon, ColorStateList.valueOf(messageVisualAttributes.messageTypeTitleColor))

        currentView.titleView.text = messageVisualAttributes.title

        messages.forEachIndexed { index, message ->
            val context = currentView.context
            val messageView = DeviationMessageView(context)
            // Each row is styled from its own message, while the card header uses only the first
            // message's attributes.
            val messageVisualAttributes = message.getVisualAttributes(deviationOrientation, currentView)
            // Only the last row gets isLast. For example, with 3 messages only index 2 does.
            messageView.bind(message, messageVisualAttributes, urlClickListener, isLast = index == messages.size - 1)
            container.addView(messageView)
        }
    }

    /**
     * Returns true if the deviation object doesn't contain a message with type INFORMATION.
     */
    private fun noInformationMessagePresent(): Boolean {
        messages.forEach { message ->
            val messageType = message.messageInfo?.messageType
            if (messageType == MessageInfo.Type.INFORMATION) {
                return false
            }
        }
        return true
    }


    private fun getString(stringId: Int) = currentView.context.getString(stringId)

    private fun toggleVisibility() {

        expanded = !expanded


        // With a null station id the new state is kept only in this binder, so it is lost on the
        // next bind.
        stationId?.let { expandedMessageMap[it] = expanded }

        val animatedView = currentView
        val endRotation = if (expanded) 180f else 0f

        // Bounds changes and the fade run together for 300 ms, the same duration as the arrow
        // rotation, fading in when expanding and out when collapsing.
        val transition = TransitionSet().setDuration(300L)
            .setOrdering(TransitionSet.ORDERING_TOGETHER)
            .addTransition(ChangeBounds())
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                if (expanded) {
                    addTransition(Fade(Fade.IN))
                } else {
                    addTransition(Fade(Fade.OUT))
                }
            }

        // The delayed transition must begin before the visibility change below so the framework
        // captures the before and after layouts of rootView.
        TransitionManager
            .beginDelayedTransition(rootView, transition)

        animatedView.expandIcon.animate()
            .rotation(endRotation)
            .setDuration(300L)
            .start()
        animatedView.expandIcon.rotation = 0f
        animatedView.messageContainer.setVisible(expanded)
    }
}
