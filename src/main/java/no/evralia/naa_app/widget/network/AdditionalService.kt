/*
 * Enum of extra service kinds: bus, taxi, or unknown.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
enum class AdditionalService { BUS, TAXI, UNKNOWN }
