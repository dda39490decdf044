/*
 * Pairs a message type and its title with nullable color sets for front page, portrait and
 * landscape.
 */
package no.telsatra.naa.data

class TMessageInfo(
    val messageType: String,
    val messageTypeTitle: String,
    val frontPageColors: TMessageColors?,
    val portraitColors: TMessageColors?,
    val landscapeColors: TMessageColors?
)
