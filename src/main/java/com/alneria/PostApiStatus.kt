/*
 * Load states that PostsViewModel sets: LOADING first, then DONE or ERROR.
 */
package com.alneria

enum class PostApiStatus { LOADING, ERROR, DONE }
