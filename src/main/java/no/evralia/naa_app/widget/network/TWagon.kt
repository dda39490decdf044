/*
 * Holds one wagon's state, services, occupancy, commercial number and length. Every field is
 * nullable, so any of them may be missing.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
data class TWagon(
    val state: String?,
    val services: List<String>?,
    val occupancy: Int?,
    val occupancyColor: String?,
    val commercialNumber: String?,
    val length: Double?
)
