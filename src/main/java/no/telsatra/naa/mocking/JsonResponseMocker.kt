/*
 * Builds backend response objects from JSON files in the app's assets instead of calling the
 * server. One Moshi instance parses Date fields as RFC 3339 strings and lets a JSON null become a
 * null Date. Each getter builds its adapter and reads and parses its asset again on every call.
 */
package no.telsatra.naa.mocking

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Rfc3339DateJsonAdapter
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.data.TServiceJourney
import no.telsatra.naa.data.TServiceJourneyResponse
import no.telsatra.naa.data.TStationTimetableResponse
import java.util.Date

/**
 * Used to get mock a response from the backend without disturbing the server.
 */
@TelsaTraMockingClass
object JsonResponseMocker {
    private val moshi: Moshi = Moshi.Builder().add(
        Date::class.java,
        Rfc3339DateJsonAdapter().nullSafe()
    ).build()

    fun getMockTimeTableResponseFromJson(): TStationTimetableResponse {

        val jsonAdapter: JsonAdapter<TStationTimetableResponse> = moshi.adapter(TStationTimetableResponse::class.java)
        try {
            // A JSON null body makes !! throw. Any failure is printed and then rethrown, so the
            // caller still sees it.
            return jsonAdapter.fromJson(BNNApplication.context.loadJSONFromAssets("mock/TimeTableBusWithoutTrainResponse.json"))!!
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    fun getMockServiceJourneyResponse(): TServiceJourneyResponse {
        val jsonAdapter: JsonAdapter<TServiceJourneyResponse> = moshi.adapter(TServiceJourneyResponse::class.java)
        try {
            return jsonAdapter.fromJson(BNNApplication.context.loadJSONFromAssets("mock/ServiceJourneyBusResponse.json"))!!
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Reuses the service journey response and gives every stop the same time and randomDelay. It
     * throws if serviceJourney or its stops are null.
     */
    fun getMockServiceJourneyEntries(time: Date, randomDelay: Date?): TServiceJourney {
        with(getMockServiceJourneyResponse().serviceJourney!!) {
            return copy(stops = stops!!.map {
                it.copy(time = time, randomDelay = randomDelay)
            })
        }
    }

    /**
     * Reads the whole asset as text. The use block closes the reader, which also closes the asset
     * stream.
     */
    private fun Context.loadJSONFromAssets(fileName: String): String {
        val stream = applicationContext.assets.open(fileName)
        return stream.bufferedReader().use{it.readText()}
    }
}
