/*
 * Enum of departure states: none, cancelled, or bus for train.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
enum class Status { NONE, CANCELLED, BUS_FOR_TRAIN }
