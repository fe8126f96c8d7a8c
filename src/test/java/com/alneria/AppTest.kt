package com.alneria

import com.alneria.stubs.Backend
import com.alneria.stubs.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each test starts as a fresh install on an online phone, against a backend holding nothing. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val app get() = RuntimeEnvironment.getApplication()

    /** What the app left uncaught: on the phone each of these ends the app. */
    private val crashes = java.util.Collections.synchronizedList(ArrayList<Throwable>())

    @Before
    fun prepareDevice() {
        // The main thread and the coroutine workers run the app's code; the other threads are the
        // HTTP and TLS machinery of the host and the stand-in backend.
        val main = Thread.currentThread()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            if (thread == main || thread.name.startsWith("DefaultDispatcher")) crashes += e
        }
        Device.prepare()
        Backend.reset()
    }

    /** Lets the app run on for a while, as the phone does after its user has moved on. */
    protected fun runFor(millis: Long) = (System.currentTimeMillis() + millis).let { end -> Device.runUntil { System.currentTimeMillis() > end } }

    @After
    fun nothingCrashed() = assertEquals(emptyList<String>(), crashes.map { it.stackTraceToString() })

    /** A known user signed in as the password screen leaves one: its token stored encrypted. */
    protected fun signIn(phone: String = "09120000001"): String {
        Backend.addUser(phone, "secret1", "Sara", "1500")
        val token = Backend.sessionFor(phone)
        encryptAndStoreToken(app, "-----------------$token")
        return token
    }
}
