/*
 * Keeps menus in a JSON file in the app's files directory. Reads and writes go through the
 * persistor functions under a lock on this instance.
 */
package no.telsatra.naa.data.menusettings.local

import android.content.Context
import android.util.Log
import io.reactivex.Maybe
import java.io.File
import java.io.FileNotFoundException

import no.telsatra.naa.data.Menu
import no.telsatra.naa.data.menusettings.MutableMenuSettingsDataSource

class DiskDataSource(context: Context) : MutableMenuSettingsDataSource {

    private val file = File(context.filesDir, "menus.json")

    /**
     * Reading waits for subscription, and a null parse result makes the Maybe complete without a
     * value.
     */
    override fun get(): Maybe<List<Menu>> = Maybe.fromCallable { loadFromFile() }

    private fun loadFromFile() = synchronized(this) {
        try {
            menusFromFile(file)
        } catch (e: Exception) {
            // A missing file is expected before the first set, so only other failures get logged.
            if (e !is FileNotFoundException) {
                Log.w("MENU", "Error fetching local: ", e)
            }
            emptyList<Menu>()
        }
    }

    override fun set(menus: List<Menu>) {
        synchronized(this) {
            try {
                menusToFile(file, menus)
            } catch (e: Exception) {
                Log.w("MENU", "Error saving: ", e)
            }
        }
    }
}
