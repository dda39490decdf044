/*
 * A message's type with an optional title and optional color sets for the front page, portrait and
 * landscape layouts.
 */
package no.telsatra.naa.data

import java.io.Serializable

data class MessageInfo(
     val messageType: Type,
     val messageTypeTitle: String?,
     val frontPageColors: MessageColors?,
     val portraitColors: MessageColors?,
     val landscapeColors: MessageColors?
) : Serializable {
    enum class Type {
        INFORMATION,
        NEWS,
        DEVIATION
    }
}
