/*
 * Describes one train part by its list of wagons, which is never null.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
data class TTrainPart(val wagons: List<TWagon>)
