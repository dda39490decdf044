/*
 * A station that also carries a list of TLineFilter entries, serialized with a Moshi-generated
 * adapter.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Overridden fields are passed to the TStation constructor, so both views hold the same values.
 * lineFilters has no default.
 */
@JsonClass(generateAdapter = true)
@Keep
data class TStationFilter(
    @Json(name = "lineFilters") val lineFilters: List<TLineFilter>,
    override val id: String,
    override val name: String? = null,
    override val lat: String? = null,
    override val lng: String? = null,
    override val stationURL: String? = null
) : TStation(id, name, lat, lng, stationURL)
