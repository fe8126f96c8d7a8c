/*
 * Drives the signed-in main activity under Robolectric as its user would. Each test stores a
 * session token, starts MainActivity, taps views, presses Back and lets the main looper and the
 * backend run. It then checks which fragment the navigation host shows and what that fragment's
 * views hold. The screen helper reads the current primary navigation fragment on each use, so view
 * lookups follow navigation. One test installs ChromiumLikeWebView so the land page's posted URL
 * and its key handling can be observed.
 */
package com.alneria

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alneria.stubs.Backend
import com.alneria.stubs.Device
import com.bumptech.glide.request.Request
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/** The main screen, started signed in, as its user works it. */
class MainScreenTest : AppTest() {
    /**
     * Set by start, so every helper that reads the screen needs start to have run first.
     */
    private lateinit var activity: MainActivity

    private fun start() {
        // setup takes the activity through create, start and resume, so its fragments have views
        // before a test reads them.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * This is looked up on each access, so after navigation it returns the new destination. Either
     * !! fails the test if the host or its current destination is missing.
     */
    private val screen: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView2)!!
            .childFragmentManager.primaryNavigationFragment!!

    /**
     * Searches only the current destination's views. Bottom-bar ids are reached through the
     * activity instead, as tap does.
     */
    private fun <T : View> view(id: Int): T = screen.requireView().findViewById(id)

    /**
     * Runs the tasks already due on the main looper without moving the clock, so delayed posts
     * stay pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tap(id: Int) {
        // Looks the id up across the whole activity, so it can reach the bottom buttons outside
        // the current screen.
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Like Device.runUntil, with the clock moving on so that layout passes run. */
    private fun waitFor(done: () -> Boolean) =
        Device.runUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); done() }

    /** A Back press goes to the focused view first, then to the activity if that view leaves it. */
    private fun pressBack(focused: View? = null) {
        // Sends both a down and an up event, because Back is acted on at key up after a matching
        // key down.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val key = KeyEvent(action, KeyEvent.KEYCODE_BACK)
            // The != true test sends the event on to the activity both when there is no focused
            // view and when that view did not consume it.
            if (focused?.dispatchKeyEvent(key) != true) activity.dispatchKeyEvent(key)
        }
        idle()
    }

    /**
     * Reads the title of each row the list has laid out, in order, so only attached children are
     * seen.
     */
    private fun titles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.textViewdetail).text.toString() }

    @Test
    fun bottomNavigationSwitchesScreens() {
        // signIn runs before start, so the token is already stored when the activity opens.
        signIn()
        start()
        assertTrue(screen is HomeFragment)
        tap(R.id.panel_button)
        assertTrue(screen is PanlFragment)
        tap(R.id.land_button)
        assertTrue(screen is LandFragment)
        tap(R.id.home_button)
        assertTrue(screen is HomeFragment)
    }

    @Test
    fun postsShowAfterTheLoaderAndAFailedLoadEndsAsError() {
        signIn()
        Backend.addPost("First", "https://static.posts-host.example/1.jpg", "<p>one</p>")
        Backend.addPost("Second", "https://static.posts-host.example/2.jpg", "<p>two</p>")
        // The posts come a moment late, as over a phone's network, so the loader is seen.
        Backend.delayReply("GET /api/posts", 300)
        start()
        val list = view<RecyclerView>(R.id.recyclerView)
        val loader = view<RecyclerView>(R.id.recyclerViewLoader)
        // waitFor moves the clock in 20 ms steps, so the reply delayed by 300 ms arrives after
        // about fifteen steps and both rows get laid out.
        waitFor { list.childCount == 2 }
        assertEquals(listOf("First", "Second"), titles(list))
        // The loader list was put up while loading, and is hidden now.
        assertTrue(loader.adapter is PostItemAdapter)
        assertEquals(View.GONE, loader.visibility)
        assertEquals(View.VISIBLE, list.visibility)

        // The posts host is now reached directly, where its name does not resolve.
        System.setProperty("http.nonProxyHosts", "app-backend.example")
        try {
            (retrofit.callFactory() as OkHttpClient).connectionPool.evictAll()
            tap(R.id.panel_button)
            tap(R.id.home_button)
            // ViewModelProvider on the current fragment returns the model that fragment already
            // holds, so this status is the one the screen drives.
            val posts = ViewModelProvider(screen)[PostsViewModel::class.java]
            Device.runUntil { posts.status.value == PostApiStatus.ERROR }
            // After the failed load, the list must be empty rather than still holding the two
            // earlier posts.
            assertEquals(emptyList<PostsProperty>(), posts.property.value)
        } finally {
            // This runs in finally, so a failed assertion cannot leave the property set for later
            // tests.
            System.clearProperty("http.nonProxyHosts")
        }
    }

    @Test
    fun aTappedPostOpensItsDetailAndBackReturnsHome() {
        signIn()
        Backend.addPost("First", "https://static.posts-host.example/1.jpg", "<p>Hello <b>world</b></p>")
        start()
        val list = view<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 1 }
        list.getChildAt(0).performClick()
        idle()
        assertTrue(screen is PostDetailFragment)
        assertEquals("First", view<TextView>(R.id.textViewDetailTitle).text.toString())
        // The body's HTML is shown as styled text, so the tags are gone. trim removes the
        // whitespace that the paragraph conversion adds.
        assertEquals("Hello world", view<TextView>(R.id.textViewDetailBody).text.toString().trim())
        // A Glide Request stored in this tag shows that an image load was set on the author image.
        assertTrue(view<ImageView>(R.id.imageViewAuthor).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) is Request)

        pressBack()
        // Kept so the check below can confirm that refilling the list does not replace the home
        // fragment.
        val home = screen
        assertTrue(home is HomeFragment)
        waitFor { view<RecyclerView>(R.id.recyclerView).childCount == 1 }
        assertEquals(home, screen)
    }

    @Test
    fun theGiftCardOpensTheGiftScreen() {
        signIn()
        start()
        // The gift card lies inside the home screen's view, so it is found with view. idle then
        // lets the navigation run.
        view<View>(R.id.giftCardView).performClick()
        idle()
        assertTrue(screen is GiftFragment)
    }

    @Test
    fun theBottomBannerOpensItsLinkAndFailedBannersKeepThePlaceholder() {
        signIn()
        start()
        view<View>(R.id.bottom_banner_view).performClick()
        // nextStartedActivity returns the intent the click started, or null if nothing was
        // started, in which case the lines below fail.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Either link is accepted, whichever one the banner picked.
        assertTrue(intent.dataString in listOf("https://t.me/appsite_example", "https://instagram.com/appsite_example"))
        for (banner in listOf(view<ImageView>(R.id.homeMainImage), view(R.id.bottom_banner_Imageview))) {
            val load = banner.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
            // Waits until each banner's Glide request stops running, after which its image view
            // must hold the placeholder resource.
            waitFor { !load.isRunning }
            assertEquals(R.drawable.gelxyplaceholder, shadowOf(banner.drawable).createdFromResId)
        }
    }

    @Test
    fun thePanelShowsTheUserAndADeadTokenLeavesTheTexts() {
        val token = signIn()
        start()
        // A token of 40 D characters, not the one signIn got, is stored before the panel first
        // opens, so that first panel request carries it.
        encryptAndStoreToken(app, "-----------------" + "D".repeat(40))
        tap(R.id.panel_button)
        // Kept so the first panel's texts can still be checked after that screen is gone.
        val deadName = view<TextView>(R.id.textView)
        val deadIncome = view<TextView>(R.id.textViewInCome)
        // The dead token's answer, asked for first, is in once the live one's is and no call runs.
        encryptAndStoreToken(app, "-----------------$token")
        tap(R.id.home_button)
        tap(R.id.panel_button)
        // runningCallsCount counts in-flight OkHttp calls, so zero means both panel requests have
        // been answered.
        Device.runUntil { view<TextView>(R.id.textView).text.isNotEmpty() && client.dispatcher.runningCallsCount() == 0 }
        idle()
        assertEquals("Sara", view<TextView>(R.id.textView).text.toString())
        assertEquals("1500 ریال", view<TextView>(R.id.textViewInCome).text.toString())
        // Both texts of the first panel stay empty: the reply for the dead token wrote nothing
        // into them.
        assertEquals("", deadName.text.toString() + deadIncome.text)

        // A panel request that fails on the way leaves the texts too.
        Backend.replaceReply("POST /apilogin/panel", null)
        // Clearing the call log lets the wait below see only this round's panel request.
        Backend.calls.clear()
        tap(R.id.home_button)
        tap(R.id.panel_button)
        Device.runUntil { "POST /apilogin/panel" in Backend.calls && client.dispatcher.runningCallsCount() == 0 }
        idle()
        assertEquals("", view<TextView>(R.id.textView).text.toString())
    }

    @Test
    fun anUpdateNoticeShowsForVersionsAboveThreeOnly() {
        signIn()
        start()
        tap(R.id.panel_button)
        val appVersion = ViewModelProvider(screen)[AppViewModel::class.java]
        // Waits for the version check to finish before asserting that no dialog appeared, so a
        // late dialog cannot slip past.
        Device.runUntil { appVersion.statusApp.value == AppApiStatus.DONE }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(Color.BLACK, view<TextView>(R.id.updateTextView).currentTextColor)

        // 3.1 is just above three, so this version must bring both the dialog and the red update
        // text.
        Backend.setAppVersion(3.1)
        tap(R.id.home_button)
        tap(R.id.panel_button)
        Device.runUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(Color.parseColor("#E24462"), view<TextView>(R.id.updateTextView).currentTextColor)
        // Pressing the dialog's positive button must open the download page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://app.example/app/download", intent.dataString)
    }

    /**
     * Robolectric's WebView records no postUrl, and its dispatchKeyEvent never reaches the key
     * listener as Chromium's does (through View.dispatchKeyEvent); this one does both.
     */
    @Implements(WebView::class)
    class ChromiumLikeWebView : ShadowWebView() {
        /**
         * Holds the last postUrl call as URL, space and body. For example, a land URL with body
         * token=abc gives "<url> token=abc". It stays null until a post happens.
         */
        var posted: String? = null

        @Implementation
        protected fun postUrl(url: String, postData: ByteArray) {
            posted = url + " " + String(postData)
        }

        @Implementation
        protected fun dispatchKeyEvent(event: KeyEvent) = reflector(AsView::class.java, realView).dispatchKeyEvent(event)

        @ForType(View::class)
        interface AsView {
            @Direct
            fun dispatchKeyEvent(event: KeyEvent): Boolean
        }
    }

    @Test
    @Config(shadows = [ChromiumLikeWebView::class])
    fun theLandPageIsPostedTheTokenAndShowsLoadingOfflineRefreshAndHistory() {
        val token = signIn()
        start()
        tap(R.id.land_button)
        val web = view<WebView>(R.id.land_url_show)
        val shadow = Shadow.extract<ChromiumLikeWebView>(web)
        val land = "https://appsite.example/app/land_login"
        // The land page must be loaded by POST, with the session token as its form body.
        assertEquals("$land token=$token", shadow.posted)

        val progress = view<View>(R.id.progressBarWebView)
        val offline = view<View>(R.id.connectionBarWebView)
        // Drives the page callbacks directly, as a real load would, to check how the progress bar
        // and the offline text react.
        shadow.webViewClient.onPageStarted(web, land, null)
        assertEquals(View.VISIBLE, progress.visibility)
        shadow.webViewClient.onPageFinished(web, land)
        assertEquals(View.GONE, progress.visibility)
        shadow.webViewClient.onReceivedError(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(land)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "POST"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_INTERNET_DISCONNECTED"
        })
        // A main-frame error must bring up the offline text.
        assertEquals(View.VISIBLE, offline.visibility)

        // A swipe's refresh reaches the listener when its spinner animation ends, which needs
        // drawing that Robolectric does not do: the listener is called as that end would.
        val swipe = view<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh reloads the page exactly once and hides the offline text again.
        assertEquals(1, shadow.reloadInvocations)
        assertEquals(View.GONE, offline.visibility)

        // Three history entries with c current give the page two steps to go back.
        listOf("a", "b", "c").forEach { shadow.pushEntryToHistory("https://appsite.example/$it") }
        // Robolectric's web view has no size, so it can't take focus as a tapped page would.
        pressBack(web)
        // The first Back is taken by the page's history, so the land screen stays.
        assertEquals(1, shadow.goBackInvocations)
        assertTrue(screen is LandFragment)
        pressBack(web)
        pressBack(web)
        // Two more Backs: the first steps back to a, and the second finds no earlier page. That
        // leaves the count at two and reaches the activity, which returns to home.
        assertEquals(2, shadow.goBackInvocations)
        assertTrue(screen is HomeFragment)
    }
}
