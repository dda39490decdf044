/*
 * Fetches line colours from LineService and turns each TLine into a Line whose three colours pass
 * through asColor.
 */
package no.telsatra.naa.data.line.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.Line
import no.telsatra.naa.data.LineColors
import no.telsatra.naa.data.TLine
import no.telsatra.naa.util.ext.asColor
import no.telsatra.naa.util.retrofit.getRetrofit

class RemoteLineDataSource {

    private val service: LineService by lazy {
        getRetrofit().create(
            LineService::class.java
        )
    }

    fun requestLines(): Maybe<List<Line>> {
        return service.getLines().map { it.lines.toLines() }
    }

    /**
     * A null list in the response becomes an empty list, so requestLines never emits null.
     */
    private fun List<TLine>?.toLines() = this?.map {
        Line(
            it.name,
            LineColors(
                it.color.asColor(),
                it.bgColor.asColor(),
                it.borderColor.asColor()
            )
        )
    } ?: emptyList()
}
