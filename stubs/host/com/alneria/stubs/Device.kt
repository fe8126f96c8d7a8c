// The phone's part that Robolectric, the host standing in for the phone, leaves to its user: the
// keystore, the network state and the backend the network reaches. Used by the tests and the
// start command.
package com.alneria.stubs

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

object Device {
    /** Registers the keystore, starts the backend (once per JVM) and puts the phone online. */
    fun prepare() {
        AndroidKeyStore.install()
        Backend.start()
        setOnline(true)
    }

    /** Online is a connected mobile network, as the phone starts with; offline is none at all. */
    fun setOnline(online: Boolean) {
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        connectivity.setDefaultNetworkActive(online)
        connectivity.setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    /** Runs the main looper until done() holds, as the phone would while network work finishes. */
    fun runUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "not done within $seconds s" }
            Thread.sleep(20)
        }
    }
}
