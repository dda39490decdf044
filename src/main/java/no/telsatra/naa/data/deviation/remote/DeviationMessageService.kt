/*
 * Retrofit endpoints for deviation messages, for all stations or for one station by reference.
 * Each call emits at most one response.
 */
package no.telsatra.naa.data.deviation.remote

import io.reactivex.Maybe

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Retrofit interface for the deviation messages API
 */
interface DeviationMessageService {

    @GET("api/messages/all")
    fun getDeviationMessagesForAllStations() : Maybe<TMessagesResponse>

    @GET("api/messages/{stationRef}")
    fun getDeviationMessagesForStation(@Path("stationRef") stationRef: String) : Maybe<TMessagesResponse>

}
