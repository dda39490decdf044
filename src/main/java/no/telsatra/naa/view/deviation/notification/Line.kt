/*
 * Serializable line identity passed between screens; key joins ref, name and type.
 */
package no.telsatra.naa.view.deviation.notification

import java.io.Serializable

class Line(
    val ref: String,
    val name: String,
    val type: String
) : Serializable {
    val key = "${ref}_${name}_${type}"
}
