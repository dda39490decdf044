/*
 * Data class for one journey stop, with id and name required and time, newTime, description and
 * status nullable.
 */
package no.telsatra.naa.data

import java.util.Date

data class TStop(
    val id: String,
    val name: String,
    val description: String?,
    val time: Date?,
    val newTime: Date?,
    val unknownDelay: Boolean,
    val status: String?
)
