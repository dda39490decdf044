/*
 * Serializable filter entry; either missing key decodes to null.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class FilterItem(
    val direction: String? = null,
    val lineRef: String? = null
)
