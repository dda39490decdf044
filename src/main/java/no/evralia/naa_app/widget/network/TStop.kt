/*
 * One stop in which id is required, unknownDelay is a required flag, and the texts and times are
 * nullable strings.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
data class TStop(
        val id: String,
        val name: String?,
        val description: String?,
        val time: String?,
        val newTime: String?,
        val unknownDelay: Boolean,
        val status: String?
)
