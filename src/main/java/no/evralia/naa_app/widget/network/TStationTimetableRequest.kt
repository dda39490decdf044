/*
 * Wraps one TStationFilter under the JSON key "station", with a Moshi-generated adapter.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class TStationTimetableRequest(@Json(name = "station") val station: TStationFilter)
