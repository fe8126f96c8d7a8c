/*
 * Fetches app properties once when the view model is created and publishes the request status and
 * the first record as LiveData.
 */
package com.alneria

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class AppViewModel : ViewModel() {
    var result = MutableLiveData<String>()

    private val _status = MutableLiveData<AppApiStatus>()

    val statusApp: LiveData<AppApiStatus>
        get() = _status

    private val _propertyApp = MutableLiveData<AppProperty>()

    val property: LiveData<AppProperty>
        get() = _propertyApp

    init {
        getAppProperties()
    }

    private fun getAppProperties() {
        viewModelScope.launch {
            // LOADING is set first so observers see it until DONE or ERROR replaces it.
            _status.value = AppApiStatus.LOADING
            try {
                _propertyApp.value = AppApi.retrofitService.getAppProperties()[0]
                _status.value = AppApiStatus.DONE
            } catch (e: Exception) {
                // Any exception, including an empty list making [0] throw, ends as ERROR with the
                // property cleared to null.
                _status.value = AppApiStatus.ERROR
                _propertyApp.value = null
            }
        }
    }
}
