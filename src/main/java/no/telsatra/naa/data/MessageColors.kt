/*
 * Holds four packed ARGB color ints for a message's type title, title text, body text and
 * background.
 */
package no.telsatra.naa.data

import androidx.annotation.ColorInt
import java.io.Serializable

data class MessageColors (
    @ColorInt val messageTypeTitleColor: Int,
    @ColorInt val titleTextColor: Int,
    @ColorInt val bodyTextColor: Int,
    @ColorInt val backgroundColor: Int
) : Serializable
