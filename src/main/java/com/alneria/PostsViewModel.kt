/*
 * Fetches the post list once, on creation, and exposes it together with its load status. It also
 * holds a one-shot navigation event for the selected post. The fetch runs in viewModelScope, so it
 * is cancelled when the ViewModel is cleared. displayPropertyDetail raises the navigation event
 * and displayPropertyDetailComplete clears it.
 */
package com.alneria

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class PostsViewModel : ViewModel() {
    var result = MutableLiveData<String>()

    private val _status = MutableLiveData<PostApiStatus>()

    val status: LiveData<PostApiStatus>
        get() = _status


    private val _property = MutableLiveData<List<PostsProperty>>()

    val property : LiveData<List<PostsProperty>>
        get() = _property

    private val _navigateToSelectedProperty = MutableLiveData<PostsProperty>()

    val navigateToSelectedProperty : LiveData<PostsProperty>
        get() = _navigateToSelectedProperty

    init {
        getPostsProperties()
    }

    private fun getPostsProperties()  {
        viewModelScope.launch {
                _status.value = PostApiStatus.LOADING
                // Any exception from the request sets ERROR and replaces the list with an empty
                // one, so observers drop any earlier rows.
                try {
                    _property.value = PostApi.retrofitService.getProperties()
                    _status.value = PostApiStatus.DONE
                } catch (e: Exception) {
                    _status.value = PostApiStatus.ERROR
                    _property.value = ArrayList()
                }
        }



    }

    fun displayPropertyDetail(postsProperty: PostsProperty) {
        // Active observers see null first and then the post.
        _navigateToSelectedProperty.value = null
        _navigateToSelectedProperty.value = postsProperty
    }

    /**
     * Call this after navigating. LiveData replays its last value to new observers, so a stale
     * post would otherwise trigger navigation again, for example after rotation.
     */
    fun displayPropertyDetailComplete() {
        _navigateToSelectedProperty.value = null
    }

}
