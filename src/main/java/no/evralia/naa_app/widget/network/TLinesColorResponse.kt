/*
 * Moshi's generated adapter reads the JSON "lines" array into TLine entries, extending
 * TBaseResponse.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class TLinesColorResponse(@Json(name = "lines") var lines: List<TLine>) : TBaseResponse()
