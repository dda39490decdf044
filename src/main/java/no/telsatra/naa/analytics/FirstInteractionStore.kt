/*
 * Remembers, in its own private SharedPreferences file, whether a first interaction has been
 * recorded.
 */
package no.telsatra.naa.analytics

import android.content.Context

class FirstInteractionStore(context: Context) {
    private val FILE_NAME = "FirstInteractionStore"
    private val INTERACTION_KEY = "INTERACTION_KEY"
    private val preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    val interaction: Boolean
        get() {
            return preferences.getBoolean(INTERACTION_KEY, false)
        }

    /**
     * One-way: once written as true, interaction stays true, and apply writes to disk
     * asynchronously.
     */
    fun saveInteraction() {
        preferences.edit().putBoolean(INTERACTION_KEY, true).apply()
    }
}
