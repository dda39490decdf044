package no.telsatra.naa.util.spannable

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/**
 * Turns the `[label|url]` markup of server texts into clickable labels; a tap hands the url to
 * the listener. Text without markup is kept as it is.
 */
class ClickableLinkHelper(private val listener: SpannableClickListener) {

    fun createClickableLink(text: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var start = 0
        LINK.findAll(text).forEach { match ->
            builder.append(text, start, match.range.first)
            val (label, url) = match.destructured
            val labelStart = builder.length
            builder.append(label)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = listener.onSpannableClicked(url)
            }, labelStart, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = match.range.last + 1
        }
        return builder.append(text, start, text.length)
    }

    private companion object {
        val LINK = Regex("""\[([^|\]]*)\|([^]]*)]""")
    }
}
