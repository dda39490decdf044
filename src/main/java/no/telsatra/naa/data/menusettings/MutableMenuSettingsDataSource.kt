/*
 * Menu source that can also accept a list of menus to store.
 */
package no.telsatra.naa.data.menusettings

import no.telsatra.naa.data.Menu

interface MutableMenuSettingsDataSource : MenuSettingsDataSource {
    fun set(menus: List<Menu>)
}
