/*
 * Source of menus that emits at most one list per subscription.
 */
package no.telsatra.naa.data.menusettings

import io.reactivex.Maybe
import no.telsatra.naa.data.Menu

interface MenuSettingsDataSource {
    fun get(): Maybe<List<Menu>>
}
