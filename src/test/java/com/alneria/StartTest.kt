/*
 * Checks what MainActivity does at launch. With a signed-in session it requests data_session and
 * stays on home, even when that check gets no reply. With no session it finishes and opens
 * StartUpActivity on the phone screen. Offline it shows a toast and the network status screen. It
 * also checks that the token is kept in shared preferences only in encrypted form and decrypts
 * back to the same value.
 */
package com.alneria

import androidx.navigation.Navigation
import com.alneria.stubs.Backend
import com.alneria.stubs.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Starting the app: the session check, going offline and the token store. */
class StartTest : AppTest() {
    @Test
    fun liveSessionStaysOnHome() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.runUntil { "POST /apilogin/data_session" in Backend.calls }
        // The extra half second gives any reaction to the session reply time to show before the
        // asserts.
        runFor(500)
        assertFalse(main.isFinishing)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(R.id.homeFragment, Navigation.findNavController(main, R.id.fragmentContainerView2).currentDestination?.id)
    }

    @Test
    fun aSessionCheckThatFailsOnTheWayKeepsTheUserOnHome() {
        signIn()
        // A null reply makes the check fail on the way. Staying on home shows that such a failure
        // does not sign the user out.
        Backend.replaceReply("POST /apilogin/data_session", null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.runUntil { "POST /apilogin/data_session" in Backend.calls }
        runFor(500)
        assertFalse(main.isFinishing)
    }

    @Test
    fun noSessionOpensStartUpOnThePhoneScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.runUntil { main.isFinishing }
        val next = shadowOf(main).nextStartedActivity
        assertEquals(StartUpActivity::class.java.name, next.component?.className)

        // The intent MainActivity started is replayed into StartUpActivity, which must open on the
        // phone screen.
        val startUp = Robolectric.buildActivity(StartUpActivity::class.java, next).setup().get()
        assertEquals(R.id.loginFragment, Navigation.findNavController(startUp, R.id.fragmentContainerView).currentDestination?.id)
    }

    @Test
    fun offlineShowsToastAndNetworkStatus() {
        Device.setOnline(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Device.runUntil { true }
        assertEquals("کاربر عزیز دستگاه شما به اینترنت متصل نیست", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.networkStatusFragment, Navigation.findNavController(main, R.id.fragmentContainerView2).currentDestination?.id)
        assertFalse(main.isFinishing)
    }

    @Test
    fun tokenStoreKeepsTheTokenEncrypted() {
        // With nothing stored, the read gives an empty string rather than failing.
        assertEquals("", retrieveAndDecryptToken(app))
        val token = signIn()
        val stored = app.getSharedPreferences("your_preferences_file_name", 0).getString("token", null)!!
        // The raw stored value must not contain the token text, while decryption returns it
        // unchanged.
        assertFalse(stored.contains(token))
        assertEquals(token, retrieveAndDecryptToken(app))
    }
}
