/*
 * Moshi-generated adapter model for a line, with its colours kept as strings.
 */
package no.evralia.naa_app.widget.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import androidx.annotation.Keep

/**
 * Keys are named explicitly, and every field is non-null, so a missing key fails parsing.
 */
@JsonClass(generateAdapter = true) @Keep
data class TLine(
    @Json(name = "name") val name: String,
    @Json(name = "bgColor") val bgColor: String,
    @Json(name = "color") val color: String,
    @Json(name = "borderColor") val borderColor: String,
)
