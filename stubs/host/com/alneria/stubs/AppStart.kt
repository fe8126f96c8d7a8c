// The README's start command: it starts the stand-in backend, launches the launcher activity
// (MainActivity) under Robolectric as the phone would, follows any activity it opens, lets the
// work finish and prints what the screen shows. Run through surefire, since Robolectric's runner
// is what makes the phone: mvn -q test -Dtest=AppStart
package com.alneria.stubs

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.alneria.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        Device.prepare()
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        while (true) {
            val end = System.currentTimeMillis() + 3000
            while (!activity.isFinishing && System.currentTimeMillis() < end) Device.runUntil { true }.also { Thread.sleep(20) }
            val next = shadowOf(activity).nextStartedActivity ?: break
            println("${activity.javaClass.simpleName} opened ${next.component?.shortClassName}")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        val fragment = (activity as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<NavHostFragment>().firstOrNull()?.childFragmentManager?.primaryNavigationFragment
        println("On top: ${activity.javaClass.simpleName}" + (fragment?.let { ", fragment ${it.javaClass.simpleName}" } ?: ""))
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && (view.text.isNotEmpty() || !view.hint.isNullOrEmpty())) {
            println("  ${view.javaClass.simpleName}: ${view.text.ifEmpty { "[${view.hint}]" }}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
