/*
 * Limits repository refreshes to one per 24 hours, using a timestamp kept in private shared
 * preferences, and also detects a change of the device language. Both checks require network
 * connectivity. update() runs the given refresh and then saves the time, while shouldUpdateMenu()
 * saves only the language and never the timestamp.
 */
package no.telsatra.naa.data

import android.content.Context
import android.content.SharedPreferences
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.util.hasNetworkConnectivity
import java.util.Locale
import java.util.concurrent.TimeUnit

class RepositoryUpdateCheck constructor(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    /**
     * The refresh runs before the time is saved, so if it throws, the old timestamp stays and the
     * next call tries again.
     */
    fun update(updateRepos: () -> Unit) {
        if (shouldUpdate() && hasNetworkConnectivity(BNNApplication.context)) {
            updateRepos.invoke()
            saveUpdateTime()
        }
    }

    /**
     * @return True if either:
     * 1. Data is old AND there's connectivity.
     * 2. The language has changed AND there's connectivity.
     */
    fun shouldUpdateMenu(): Boolean {
        val updateMenu = (shouldUpdate() || languageHasChanged())
                && hasNetworkConnectivity(BNNApplication.context)

        // The language is saved only when the result is true, so a check made while offline leaves
        // the change pending for the next call.
        if (updateMenu) saveLocaleLanguage()

        return updateMenu
    }

    private fun shouldUpdate(): Boolean =
        getHoursSinceLastUpdate() >= TWENTY_FOUR_HOURS

    private fun saveUpdateTime() =
        sharedPreferences.edit().putLong(KEY_TIMESTAMP, getNow()).apply()

    /**
     * toHours truncates, so 23 h 59 min since the last save gives 23 and no refresh yet; with no
     * saved time the default of 0 gives a very large value and forces one.
     */
    private fun getHoursSinceLastUpdate(): Long =
        TimeUnit.MILLISECONDS.toHours(getNow() - getLastUpdate())

    private fun getLastUpdate(): Long =
        sharedPreferences.getLong(KEY_TIMESTAMP, 0)

    private fun getNow(): Long =
        System.currentTimeMillis()


    private fun saveLocaleLanguage() {
        sharedPreferences.edit().putString(KEY_LANGUAGE, Locale.getDefault().language).apply()
    }

    private fun getLocalLanguage(): String? =
        sharedPreferences.getString(KEY_LANGUAGE, null)

    private fun languageHasChanged(): Boolean =
        Locale.getDefault().language != getLocalLanguage()


    companion object {
        private const val FILE_NAME = "update_store_file"
        val KEY_TIMESTAMP = "KEY_TIMESTAMP"
        private const val KEY_LANGUAGE = "KEY_LANGUAGE"


        private const val TWENTY_FOUR_HOURS = 24
    }
}
