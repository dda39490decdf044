/*
 * Single-method callback invoked with the URL string that was clicked.
 */
package no.telsatra.naa.data.deviation

interface UrlClickListener {

    fun onUrlClicked(url: String)
}
