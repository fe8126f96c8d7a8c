/*
 * Declares the suspending GET call returning the app-version property list.
 */
package com.alneria

import retrofit2.http.GET

interface AppApiService{
    @GET("api/appversion")
    suspend fun getAppProperties() : List<AppProperty>
}
