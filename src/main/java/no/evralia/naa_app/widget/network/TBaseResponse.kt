/*
 * Open base for responses with nullable error and result fields.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
open class TBaseResponse {
    var errorCode: String? = null
    var errorMessage: String? = null
    var resultCode: String? = null
}
