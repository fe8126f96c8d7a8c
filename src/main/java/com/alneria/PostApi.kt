package com.alneria

object PostApi {
    /**
     * Created on first access. Kotlin's default lazy is synchronized, so only one instance is
     * built.
     */
    val retrofitService : PostApiService by lazy { retrofit.create(PostApiService::class.java) }
}
