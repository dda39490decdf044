package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.datetime.LocalDateTime

/**
 * Both fields lack defaults, so each must be present; LocalDateTime needs its own serializer.
 */
@Keep
@Serializable
class LineResponse(val lines: List<Line>, val updatedAt: LocalDateTime)
