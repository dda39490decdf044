/*
 * One journey stop with optional planned and new times, an unknown-delay flag and a status.
 */
package no.telsatra.naa.data

import java.io.Serializable

data class ServiceJourneyStop(
     val id: String,
     val name: String,
     val description: String?,
     val time: Long?,
     val newTime: Long?,
     val unknownDelay: Boolean,
     val status: Status
) : Serializable
