/*
 * Groups four color strings for one message's type title, title text, body text and background.
 */
package no.telsatra.naa.data

class TMessageColors(
    val messageTypeTitleColor: String,
    val titleTextColor: String,
    val bodyTextColor: String,
    val backgroundColor: String
)
