/*
 * Factory that passes the selected post and the Application into PostDetailViewModel's
 * constructor, which ViewModelProvider cannot do without a custom factory.
 */
package com.alneria

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PostDetailViewModelFactory(
    private val postsProperty: PostsProperty,
    private val application: Application) : ViewModelProvider.Factory {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for PostDetailViewModel or any supertype of it. Every other class falls
        // through to the exception.
        if (modelClass.isAssignableFrom(PostDetailViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PostDetailViewModel(postsProperty,application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
