/*
 * Groups one platform's identifier and integer lengths with its list of sector strings.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
data class TPlatformSectors(
        val platform: String,
        val platformLength: Int,
        val sectorLength: Int,
        val sectors: List<String>
)
