/*
 * Builds one Retrofit client with a Moshi JSON converter and shares a lazily created service
 * through the AppApi singleton, so every caller uses the same HTTP setup.
 */
package com.alneria

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

private const val BASE_URL = "https://appserver.example/"

/**
 * KotlinJsonAdapterFactory lets Moshi fill Kotlin data classes such as AppProperty by reflection.
 */
private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

private val appRetrofit = Retrofit.Builder()
    .baseUrl(BASE_URL)
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .build()

object AppApi {
    // Created once, on first use, from this file's Retrofit instance.
    val retrofitService: AppApiService by lazy {
        appRetrofit.create(AppApiService::class.java)
    }
}
