/*
 * Builds the widget's Retrofit client for the NetworkApi interface, with JSON converted by Moshi.
 */
package app.storage

import android.content.Context
import app.serializers.NetworkApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import no.evralia.naa_app.R
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object WidgetStorage {
    // The widget's client for the backend named by the server_url setting.
    fun networkApi(ctx: Context): NetworkApi {
        // KotlinJsonAdapterFactory lets Moshi read and write Kotlin classes through reflection.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // Each call builds a new Moshi and Retrofit instance, and nothing is kept between calls.
        return Retrofit.Builder()
            .baseUrl(ctx.getString(R.string.server_url))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(NetworkApi::class.java)
    }
}
