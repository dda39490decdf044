/*
 * Retrofit interface whose GET on /api/terms yields the terms as a Maybe.
 */
package no.telsatra.naa.terms

import io.reactivex.Maybe

import no.telsatra.naa.data.Terms

import retrofit2.http.GET

interface TermsService {

  @GET("/api/terms")
  fun getTerms(): Maybe<Terms>

}
