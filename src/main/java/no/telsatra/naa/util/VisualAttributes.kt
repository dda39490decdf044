/*
 * A plain holder for a message banner's resolved colors, icon and title.
 */
package no.telsatra.naa.util

class VisualAttributes(
    val bgColor: Int,
    val titleTextColor: Int,
    val bodyTextColor: Int,
    val icon: Int,
    val title: String,
    val messageTypeTitleColor: Int,
)
