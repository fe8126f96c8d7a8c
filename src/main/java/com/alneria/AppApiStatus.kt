/*
 * Lists the states the view model reports while fetching properties.
 */
package com.alneria

enum class AppApiStatus{LOADING, ERROR, DONE}
