/*
 * Activity helpers: a broadcast listener for location provider changes, a notification check, a
 * version-aware Serializable extra reader and a back-press hook.
 */
package no.telsatra.naa.util.ext

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

/**
 * Returns the registered receiver. Nothing here unregisters it, so the caller must pass it to
 * unregisterReceiver.
 */
fun AppCompatActivity.listenForLocationProvidersChanged(listener: () -> Unit) =
    registerBroadcastReceiver("android.location.PROVIDERS_CHANGED", listener)

private fun AppCompatActivity.registerBroadcastReceiver(
    action: String,

    listener: () -> Unit
): BroadcastReceiver {
    val filter = IntentFilter()
    filter.addAction(action)
    filter.addCategory(Intent.CATEGORY_DEFAULT)

    val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener()
        }
    }

    registerReceiver(broadcastReceiver, filter)
    return broadcastReceiver
}

fun AppCompatActivity.canSendNotifications(): Boolean {
    // areNotificationsEnabled needs API 24, so older versions are assumed to allow notifications.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        return getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()
    }
    return true
}

@Suppress("UNCHECKED_CAST")
fun <T : Serializable> Intent.getSerializable(key: String, clazz: Class<T>): T? = when {
    // API 33 offers a typed getter. Older versions use the deprecated untyped one with an
    // unchecked cast. Both return null when the key is missing.
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializableExtra(key, clazz)
    else -> try {
        @Suppress("DEPRECATION") this.getSerializableExtra(key) as T?
    } catch (e: ClassCastException) {
        null
    }
}

fun AppCompatActivity.addOnBackPressed(onBack: () -> Unit = {}) {
    // The callback is tied to this activity's lifecycle and is enabled from the start, so it takes
    // over the back press. With the default empty lambda, pressing back does nothing.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBack()
        }
    })
}
