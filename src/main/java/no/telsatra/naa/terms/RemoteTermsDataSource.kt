/*
 * Lazily builds the Retrofit terms service and keeps the single Maybe that requests the terms from
 * it.
 */
package no.telsatra.naa.terms

import io.reactivex.Maybe

import no.telsatra.naa.data.Terms
import no.telsatra.naa.util.retrofit.getRetrofit

class RemoteTermsDataSource {

  private val service: TermsService by lazy {
    getRetrofit().create(TermsService::class.java)
  }

  val terms: Maybe<Terms> by lazy {
    service.getTerms()
  }

}
