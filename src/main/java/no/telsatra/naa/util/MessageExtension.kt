/*
 * Picks the colors, icon and title for drawing a message banner in a given orientation. Fixed
 * resource defaults are set first. When the message has info, that orientation's color set, if
 * present, replaces all four colors, and the icon follows the message type. The chosen values are
 * packed into a VisualAttributes.
 */
package no.telsatra.naa.util

import android.view.View
import androidx.core.content.res.ResourcesCompat
import no.telsatra.naa.R
import no.telsatra.naa.data.Message
import no.telsatra.naa.data.MessageColors
import no.telsatra.naa.data.MessageInfo
import no.telsatra.naa.view.viewbinders.DeviationOrientation

fun Message.getVisualAttributes(
    orientation: DeviationOrientation,
    view: View
): VisualAttributes {
    var bgColor = view.getColor(R.color.timetable_yellow)
    var messageTypeTitleColor = view.getColor(R.color.white)
    var titleTextColor = view.getColor(R.color.black)
    var bodyTextColor = view.getColor(R.color.black)
    var icon = R.drawable.ic_message_warning

    // Copied to a local so that the null check below can smart-cast it.
    val messageInfo = messageInfo
    if (messageInfo != null) {
        val colors: MessageColors? = when (orientation) {
            DeviationOrientation.PORTRAIT -> messageInfo.portraitColors
            DeviationOrientation.LANDSCAPE -> messageInfo.landscapeColors
            DeviationOrientation.FRONT_PAGE -> messageInfo.frontPageColors
        }

        // If this orientation has no color set, the resource defaults stay, but the icon still
        // follows the message type.
        if (colors != null) {
            bgColor = colors.backgroundColor
            titleTextColor = colors.titleTextColor
            bodyTextColor = colors.bodyTextColor
            messageTypeTitleColor = colors.messageTypeTitleColor
        }

        icon = when (messageInfo.messageType) {
            MessageInfo.Type.NEWS -> R.drawable.ic_message_star
            else -> R.drawable.ic_message_warning
        }
    }

    return VisualAttributes(
        bgColor = bgColor,
        titleTextColor = titleTextColor,
        bodyTextColor = bodyTextColor,
        icon = icon,
        title = messageInfo?.messageTypeTitle ?: "",
        messageTypeTitleColor = messageTypeTitleColor
    )
}

/**
 * The theme argument is null, so the color resolves without a theme.
 */
private fun View.getColor(colorId: Int) = ResourcesCompat.getColor(context.resources, colorId, null)
