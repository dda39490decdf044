package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

/**
 * station may be null while isAirport is non-null; check station before use.
 */
@Keep
class TVia(val station: String?, // Name of via
           val isAirport: Boolean)
