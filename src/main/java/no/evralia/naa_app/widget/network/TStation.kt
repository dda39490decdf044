/*
 * Moshi maps the id, name, lat, lng and stationURL keys, and coordinates stay strings. Only id is
 * required, and the other fields default to null.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Open class and properties, so TStationFilter can extend it and override every field.
 */
@JsonClass(generateAdapter = true)
@Keep
open class TStation(
    @Json(name = "id") open val id: String,
    @Json(name = "name") open val name: String? = null,
    @Json(name = "lat") open val lat: String? = null,
    @Json(name = "lng") open val lng: String? = null,
    @Json(name = "stationURL") open val stationURL: String? = null
)
