/*
 * Holds the post chosen for the detail screen as LiveData. init seeds it once from the constructor
 * argument. displayPropertyDetailComplete clears it, so observers then receive null.
 */
package com.alneria

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class PostDetailViewModel(postProperty: PostsProperty,
                          app: Application) : AndroidViewModel(app){
    private val _selectedProperty = MutableLiveData<PostsProperty>()
    val selectedProperty : LiveData<PostsProperty>
    get() = _selectedProperty

    private val _navigateToSelectedProperty = MutableLiveData<PostsProperty>()
    val navigateToSelectedProperty : LiveData<PostsProperty> get() = _navigateToSelectedProperty

    init {
        _selectedProperty.value = postProperty
    }

    fun displayPropertyDetailComplete() {
        _selectedProperty.value = null
    }

}
