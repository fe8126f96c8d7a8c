@file:JvmName("CaptchaFragmentKt")

package com.alneria

/**
 * Top-level and private, so visible only inside this file.
 */
private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"
