/*
 * Serializable line entry: a name plus text, background and border colours.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class Line(
    val name: String,
    val textColor: Int,
    val backgroundColor: Int,
    val borderColor: Int,
)
