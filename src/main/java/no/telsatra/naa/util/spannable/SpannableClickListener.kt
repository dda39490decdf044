/*
 * Receives the url of a tapped link from ClickableLinkHelper.
 */
package no.telsatra.naa.util.spannable

interface SpannableClickListener {
    fun onSpannableClicked(url: String)
}
