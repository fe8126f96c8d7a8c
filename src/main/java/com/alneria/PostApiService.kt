/*
 * Retrofit endpoint: a suspend GET of api/posts that returns the parsed list of posts.
 */
package com.alneria

import retrofit2.http.GET

interface PostApiService {
    @GET("api/posts")
    suspend fun getProperties() : List<PostsProperty>
}
