/*
 * Declares the HTTP GET that fetches menu settings as a Maybe.
 */
package no.telsatra.naa.data.menusettings.remote

import io.reactivex.Maybe
import retrofit2.http.GET

interface MenuSettingsService {
    @GET("/api/menu")
    fun getMenuSettings(): Maybe<TMenuSettingsResponse>
}
