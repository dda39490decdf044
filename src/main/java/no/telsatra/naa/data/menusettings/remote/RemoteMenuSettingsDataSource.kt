/*
 * Fetches menu settings over HTTP and unwraps each response to its menu list; the Retrofit service
 * is created lazily on the first get call.
 */
package no.telsatra.naa.data.menusettings.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.Menu
import no.telsatra.naa.data.menusettings.MenuSettingsDataSource
import no.telsatra.naa.util.retrofit.getRetrofit

class RemoteMenuSettingsDataSource : MenuSettingsDataSource {
    private val service by lazy { getRetrofit().create(MenuSettingsService::class.java) }

    override fun get(): Maybe<List<Menu>> =
        service.getMenuSettings().map { it.menu }
}
