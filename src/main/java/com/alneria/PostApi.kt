/*
 * Builds one shared Retrofit client that uses Moshi for JSON, and exposes a service object created
 * from it.
 */
package com.alneria

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

private const val BASE_URL =  "https://app-backend.example/"

private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

val retrofit = Retrofit.Builder()
    .baseUrl(BASE_URL)
    .addConverterFactory(MoshiConverterFactory.create(moshi))
    .build()

object PostApi {
    // The service is created on first access and then reused by every caller.
    val retrofitService : PostApiService by lazy { retrofit.create(PostApiService::class.java) }
}
