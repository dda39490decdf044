/*
 * True only when an active network exists and is connected; a missing ConnectivityManager gives
 * false.
 */
package no.telsatra.naa.util

import android.content.Context
import android.net.ConnectivityManager

fun hasNetworkConnectivity(context: Context): Boolean {
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
    @Suppress("DEPRECATION")
    return connectivityManager.activeNetworkInfo?.isConnected == true
}

/**
 * Without it, both functions clash on the JVM as the static hasNetworkConnectivity(Context).
 */
@JvmName("contextHasNetworkConnectivity")
fun Context.hasNetworkConnectivity() = hasNetworkConnectivity(this)
