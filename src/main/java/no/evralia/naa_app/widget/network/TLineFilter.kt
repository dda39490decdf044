/*
 * Moshi-generated adapter model for a line filter entry.
 */
package no.evralia.naa_app.widget.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

/**
 * Both fields are nullable, so absent or null keys parse to null.
 */
@JsonClass(generateAdapter = true) @Keep
data class TLineFilter(
    @Json(name = "lineRef") val lineRef: String?,
    @Json(name = "direction") val direction: String?,
)
