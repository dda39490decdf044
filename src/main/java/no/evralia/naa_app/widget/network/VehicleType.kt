/*
 * Lists the two vehicle kinds an entry can name.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
enum class VehicleType {
    TRAIN,
    BUS,
}
