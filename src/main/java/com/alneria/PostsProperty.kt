/*
 * One post as Moshi parses it, with two JSON keys renamed. It is Parcelable so it can travel in a
 * Bundle as the detail fragment's argument.
 */
package com.alneria

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostsProperty(
    val id: Int,
    @Json(name = "title_in_article") val articleTitle: String,
    val image: String,
    @Json(name = "body_of_article") val postBody: String)
    : Parcelable
