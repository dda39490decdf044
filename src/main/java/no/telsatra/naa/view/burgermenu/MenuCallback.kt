/*
 * Callback that receives a list of Menu entries to build from.
 */
package no.telsatra.naa.view.burgermenu

import no.telsatra.naa.data.Menu

interface MenuCallback {

    fun buildMenus(menus: List<Menu>)
}
