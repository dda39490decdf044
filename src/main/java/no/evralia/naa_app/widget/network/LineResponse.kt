package no.evralia.naa_app.widget.network

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import m7.g_2

/**
 * Both fields lack defaults, so each must be present; g_2 needs its own serializer.
 */
@Keep
@Serializable
class LineResponse(val lines: List<Line>, val updatedAt: g_2)
