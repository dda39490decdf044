/*
 * Holds a menu-settings response: a result code plus the menus.
 */
package no.telsatra.naa.data.menusettings.remote

import no.telsatra.naa.data.Menu

class TMenuSettingsResponse(
        var resultCode: String,
        var menu: List<Menu>
)
