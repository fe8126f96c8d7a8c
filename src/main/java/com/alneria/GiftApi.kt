/*
 * Exposes one lazily created Retrofit implementation of GiftApiService.
 */
package com.alneria

interface GiftApiService

object GiftApi {
    val retrofitService: GiftApiService by lazy {
        retrofit.create(GiftApiService::class.java)
        }
}
