/*
 * Enum of the two travel directions: to or from.
 */
package no.evralia.naa_app.widget.network

import androidx.annotation.Keep

@Keep
enum class Direction { TO, FROM }
