/*
 * Fixed name and version-range constants in a companion object; only currentVersion is a
 * compile-time const.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
class TTransportVersion {
    companion object {
        val transportName: String = "Telsatra-naa"
        val minimumVersion: String = "0.0"
        const val currentVersion: String = "0.1"
        val maximumVersion: String = "999.0"
    }
}
