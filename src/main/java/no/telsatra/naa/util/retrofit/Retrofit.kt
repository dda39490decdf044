/*
 * Builds the shared Retrofit client lazily on first access, using Moshi for JSON and RxJava 2 call
 * adapters.
 */
package no.telsatra.naa.util.retrofit

import com.squareup.moshi.Moshi
import com.squareup.moshi.Rfc3339DateJsonAdapter
import java.util.Date
import no.telsatra.naa.BNNApplication
import no.telsatra.naa.R
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The one client of the backend; its address is the server_url setting. Dates travel as RFC 3339.
 */
val retrofit: Retrofit by lazy {
    // nullSafe turns a JSON null into a null Date instead of an error.
    val moshi = Moshi.Builder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .build()
    // The base URL is read from BNNApplication.context on first access, so that context must be
    // set before anything touches retrofit.
    Retrofit.Builder()
        .baseUrl(BNNApplication.context.getString(R.string.server_url))
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}

@JvmName("createRetrofit")
fun getRetrofit(): Retrofit = retrofit
