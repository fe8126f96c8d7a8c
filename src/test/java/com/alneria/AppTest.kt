package com.alneria

import com.alneria.stubs.Backend
import com.alneria.stubs.Device
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each test starts as a fresh install on an online phone, against a backend holding nothing. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun prepareDevice() {
        Device.prepare()
        Backend.reset()
    }

    /** A known user signed in as the password screen leaves one: its token stored encrypted. */
    protected fun signIn(phone: String = "09120000001"): String {
        Backend.addUser(phone, "secret1", "Sara", "1500")
        val token = Backend.sessionFor(phone)
        encryptAndStoreToken(app, "-----------------$token")
        return token
    }
}
