/*
 * Declares the Retrofit endpoints: a POST for a station's timetable and a GET for line colours.
 * Each returns a Response, so callers check isSuccessful instead of catching HTTP errors.
 */
package app.serializers

import no.evralia.naa_app.widget.network.TLinesColorResponse
import no.evralia.naa_app.widget.network.TStationTimetableRequest
import no.evralia.naa_app.widget.network.TStationTimetableResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface NetworkApi {
    @POST("/api/station/timetable")
    suspend fun fetchTimetable(@Body request: TStationTimetableRequest): Response<TStationTimetableResponse>

    @GET("/api/line/colours")
    suspend fun fetchLineColours(): Response<TLinesColorResponse>
}
