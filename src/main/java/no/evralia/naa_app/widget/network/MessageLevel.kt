/*
 * Enum of message severity levels: informational or warning.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
enum class MessageLevel { INFO, WARNING }
