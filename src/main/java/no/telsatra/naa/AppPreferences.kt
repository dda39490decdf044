/*
 * Persists the notification opt-in flag in a private SharedPreferences file.
 */
package no.telsatra.naa

import android.content.Context
import android.content.SharedPreferences

object AppPreferences {
    internal const val FILE_NAME = "appPreferences"

    private const val KEY_NOTIFICATION_ENABLED = "keyNotificationEnabled"

    /**
     * Opened on first use, so BNNApplication.context must be set by then or its lateinit read
     * throws.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        BNNApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun notificationEnabled() {
        sharedPrefs.edit().putBoolean(KEY_NOTIFICATION_ENABLED, true).apply()
    }

    val isNotificationEnabled: Boolean
        get() =  sharedPrefs.getBoolean(KEY_NOTIFICATION_ENABLED, false)
}
