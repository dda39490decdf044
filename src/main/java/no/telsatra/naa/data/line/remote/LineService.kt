/*
 * Retrofit declaration of the GET request fetching line colours.
 */
package no.telsatra.naa.data.line.remote

import io.reactivex.Maybe
import no.telsatra.naa.data.TLinesColorResponse
import retrofit2.http.GET

interface LineService {
    @GET("/api/line/colours")
    fun getLines(): Maybe<TLinesColorResponse>
}
