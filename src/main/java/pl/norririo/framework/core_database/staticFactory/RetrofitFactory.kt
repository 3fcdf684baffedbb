/*
 * Builds a Retrofit client for a given base URL: OkHttp logs full request and response bodies,
 * Moshi with Kotlin reflection parses JSON, and RxJava 2 call adapters let service methods return
 * observable types.
 */
package pl.norririo.framework.core_database.staticFactory

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Each call creates a new OkHttpClient, Moshi and Retrofit, so callers that build once per task
 * share nothing between calls.
 */
fun createDefaultRetrofit(baseUrl: String): Retrofit {
    // BODY level logs headers and bodies of every request and response.
    val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
    val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(logging)
        .build()
    val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .build()
}
