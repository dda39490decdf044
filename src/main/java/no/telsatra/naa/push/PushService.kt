/*
 * Retrofit declarations for the push endpoints, each keyed by a "Device-Id" header. As RxJava
 * Maybe results they are cold, so no request is sent until the caller subscribes.
 */
package no.telsatra.naa.push

import io.reactivex.Maybe

import no.telsatra.naa.data.TBaseResponse
import no.telsatra.naa.data.TPushRegisterRequest
import no.telsatra.naa.data.TPushRegistrationRequest
import no.telsatra.naa.data.TPushRegistrationResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface PushService {
    @POST("/api/push/subscription/register")
    fun registerPushSubscription(
            @Header("Device-Id") deviceId: String?,
            @Body request: TPushRegistrationRequest?): Maybe<TPushRegistrationResponse>

    @POST("/api/push/register")
    fun registerPushToken(
            @Header("Device-Id") deviceId: String?,
            @Body request: TPushRegisterRequest?): Maybe<TBaseResponse>

    @DELETE("/api/push/subscriptions")
    fun clearAllSubscriptions(
            @Header("Device-Id") deviceId: String?): Maybe<TBaseResponse>

    /**
     * station_ref fills the path segment, so a null stationId fails when the request is built.
     */
    @DELETE("/api/push/subscription/{station_ref}")
    fun clearSubscriptionsForStation(
            @Header("Device-Id") deviceId: String?,
            @Path("station_ref") stationId: String?): Maybe<TBaseResponse>
}
