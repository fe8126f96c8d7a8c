/*
 * Holds one app-version record that Moshi decodes from server JSON.
 */
package com.alneria

data class AppProperty(
    val id: Int,
    val version: Float
)
