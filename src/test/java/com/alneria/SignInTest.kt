/*
 * Drives the sign-in flows the way a user would under Robolectric: StartUpActivity's phone,
 * captcha, register, verification and password screens, and LoginActivity with its web page. The
 * helpers type through an input connection and tap only clickable views. They then pump
 * Device.runUntil until the expected screen, label or toast appears. The stubbed Backend records
 * calls, serves replaced or delayed replies, and exposes the captcha and SMS codes it issued.
 * Every lookup reads the shared `activity` field, which each flow starter reassigns, so helpers
 * work only after a call that built an activity. Each successful sign-in is checked by reading
 * back the stored token and having the panel accept it.
 */
package com.alneria

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.alneria.stubs.Backend
import com.alneria.stubs.Device
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Sign-in as a user goes through it: StartUpActivity's screens, LoginActivity and its web page. */
class SignInTest : AppTest() {
    /**
     * Backend.addUser seeds this number in the tests that need it, so the phone check treats it as
     * an existing account.
     */
    private val known = "09120000001"
    /**
     * No test adds this number as a user, so the backend treats it as new and the flow goes to
     * verification.
     */
    private val fresh = "09121111111"
    private lateinit var activity: FragmentActivity
    /**
     * A getter, so it always resolves against the activity assigned most recently.
     */
    private val nav get() = Navigation.findNavController(activity, R.id.fragmentContainerView)

    /**
     * Gives null when the container is not a NavHostFragment or no screen has been created yet.
     */
    private fun screen(): View? = (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? NavHostFragment)
        ?.childFragmentManager?.primaryNavigationFragment?.view

    /**
     * Searches only the screen in front. Without a nav screen, as in LoginActivity, it falls back
     * to the whole window.
     */
    private fun <T : View> find(id: Int): T = (screen() ?: activity.window.decorView).findViewById(id)

    /** Types as a keyboard does, into the field's own text. */
    private fun type(id: Int, text: String) = find<EditText>(id).run {
        // The field is cleared first, so typed text replaces earlier input instead of adding to
        // it.
        this.text.clear()
        // Committing through the input connection puts the text through the same path a keyboard
        // uses, with the cursor placed after it. The `!!` fails the test if the field offers no
        // connection.
        onCreateInputConnection(EditorInfo())!!.commitText(text, 1)
    }

    private fun tap(id: Int) = find<View>(id).run {
        // performClick would still run the listener of a locked view, so this check keeps a test
        // from going through a button the user could not press.
        assertTrue("tapped a locked button", isClickable)
        performClick()
    }

    private fun label(id: Int) = find<TextView>(id).text.toString()

    private fun toastAfter(action: () -> Unit): String {
        // Counting toasts, rather than comparing texts, still catches a new toast that repeats the
        // previous one's text.
        val before = ShadowToast.shownToastCount()
        action()
        Device.runUntil { ShadowToast.shownToastCount() > before }
        return ShadowToast.getTextOfLatestToast()
    }

    /** Taps a button that locks while its request runs; waits until it lets the user try again. */
    private fun tapAndAwaitRetry(id: Int, retryLabel: String = "تلاش مجدد"): String {
        tap(id)
        // The button locks while its request runs. Waiting for it to become clickable again marks
        // the moment the reply has been handled.
        Device.runUntil { find<View>(id).isClickable }
        // After a failure the label must switch to the retry text, so each iteration of the retry
        // loops starts from an unlocked button.
        assertEquals(retryLabel, label(id))
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Navigation changes currentDestination before the new fragment has a view. Without the view
     * check, find would fall back to the window and could hit the old screen.
     */
    private fun waitFor(destination: Int) = Device.runUntil { nav.currentDestination?.id == destination && screen() != null }

    /**
     * Gives null when the current entry has no such string argument.
     */
    private fun arg(key: String) = nav.currentBackStackEntry?.arguments?.getString(key)

    /** The captcha hint as each captcha screen's view first shows it, before any answer. */
    private val firstHints = ArrayList<String>()

    private fun toCaptcha(phone: String) {
        // The callbacks sit on the NavHostFragment's own child manager and are not recursive, so
        // they see each screen's view right after it is created. Data-binding rebinds are posted
        // to the main thread, so the hint recorded is the text from before any rebind or reply.
        activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!.childFragmentManager
            .registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                    // Only screens with this hint view record anything, so firstHints gains one
                    // entry per captcha screen shown.
                    v.findViewById<TextView>(R.id.textView17)?.let { firstHints += it.text.toString() }
                }
            }, false)
        type(R.id.loginEditTextPhone, phone)
        tap(R.id.login_button)
        waitFor(R.id.captchaFragment)
    }

    /**
     * Waits until the hint shows the text that replaces the first one once a captcha has been
     * served. After an unreadable captcha this text never appears.
     */
    private fun awaitCaptcha() = Device.runUntil { label(R.id.textView17) == "لطفا کد امنیتی بالا را وارد کنید" }

    private fun passCaptcha(next: Int) {
        awaitCaptcha()
        // The backend's most recent code is always the right answer. The `!!` fails the test if no
        // captcha was issued.
        type(R.id.captchaEditText, Backend.lastCaptchaCode()!!)
        tap(R.id.captcha_button)
        waitFor(next)
    }

    private fun toPasswordScreen() {
        // The password set here is the one signInWith later uses to pass.
        Backend.addUser(known, "secret1")
        toCaptcha(known)
        passCaptcha(R.id.loginPasswordFragment)
    }

    /**
     * Both fields get the same value, so the match check passes.
     */
    private fun register(password: String) {
        type(R.id.RegisterEditTextPassword, password)
        type(R.id.registerEditTextRePassword, password)
        tap(R.id.register_button)
        waitFor(R.id.phoneVerifyFragment)
    }

    private fun toVerification(phone: String, password: String) {
        toCaptcha(phone)
        passCaptcha(R.id.registerFragment)
        register(password)
    }

    /** Signs in on the current password screen (or LoginActivity) and checks where that leads. */
    private fun signInWith(passwordField: Int, button: Int, password: String) {
        type(passwordField, password)
        tap(button)
        // A successful login finishes this activity. The intent it started must target
        // MainActivity.
        Device.runUntil { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The token read back is the live session the login gave: the panel accepts it.
        val token = retrieveAndDecryptToken(app)
        // The `!!` fails the test when the panel call returns nothing.
        assertTrue(runBlocking { makeApiCallWithTokenToPanel(token) }!!.contains("\"access-status\":200"))
    }

    /**
     * The phone check sends known numbers to captcha with type change and new ones with type
     * verify. A ten-digit number, one short of the eleven in known and fresh, is refused locally.
     */
    @Test
    fun phoneTakesKnownNumbersToChangeAndNewOnesToVerify() {
        Backend.addUser(known, "secret1")
        toCaptcha(known)
        assertEquals("change", arg("type"))
        assertEquals(known, arg("phone_number"))

        // A new activity is needed because the first one has already moved on to the captcha
        // screen.
        activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        type(R.id.loginEditTextPhone, "0912111111")
        // Clearing the recorded calls lets the next assert prove that the invalid number made no
        // backend request.
        Backend.calls.clear()
        assertEquals("کاربر عزیز، یک شماره معتبر وارد کنید.", toastAfter { tap(R.id.login_button) })
        assertEquals(emptyList<String>(), Backend.calls)
        type(R.id.loginEditTextPhone, fresh)
        tap(R.id.login_button)
        waitFor(R.id.captchaFragment)
        assertEquals("verify", arg("type"))
        assertEquals(fresh, arg("phone_number"))
    }

    /**
     * single() proves that exactly one captcha screen view was created, and that its first hint
     * was the waiting text.
     */
    @Test
    fun captchaLeadsANewNumberToRegistration() {
        toCaptcha(fresh)
        assertEquals("تا آماده شدن کد امنیتی صبر کنید", firstHints.single())
        awaitCaptcha()
        // The captcha image the backend served replaces the placeholder.
        val placeholder = BitmapFactory.decodeResource(activity.resources, R.drawable.gelxyplaceholder)
        // A missing drawable or bitmap gives null, and null == false is false, so the wait goes on
        // until a different bitmap appears.
        Device.runUntil { (find<ImageView>(R.id.imageViewCaptcha).drawable as? BitmapDrawable)?.bitmap?.sameAs(placeholder) == false }
        passCaptcha(R.id.registerFragment)
        assertEquals("verify", arg("type"))
        assertEquals("ساخت حساب", label(R.id.mainTextViewRegister))
    }

    @Test
    fun phoneLetsTheUserRetryAfterAFailedOrUnreadableAnswer() {
        // A null reply stands for a failed request and "<html>" for an unreadable body. Both must
        // give the same toast and unlock the button again.
        activity = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        type(R.id.loginEditTextPhone, fresh)
        for (reply in listOf(null, "<html>")) {
            Backend.replaceReply("POST /apilogin/check_phone", reply)
            assertEquals("خطایی در ارتباط با کهکشان رخ داده است", tapAndAwaitRetry(R.id.login_button))
        }
    }

    @Test
    fun captchaReportsAnUnreadableCaptchaAndLetsAFailedOrUnreadableCheckBeRetried() {
        Backend.replaceReply("POST /apilogin/generate_captcha", "<html>")
        toCaptcha(fresh)
        // The unreadable captcha gives a connection toast, and the hint then stays on its waiting
        // text.
        Device.runUntil { ShadowToast.getTextOfLatestToast() == "خطا در اتصال به اینترنت" }
        assertEquals("تا آماده شدن کد امنیتی صبر کنید", label(R.id.textView17))

        // After reset, the next captcha is served normally.
        Backend.reset()
        toCaptcha(fresh)
        awaitCaptcha()
        type(R.id.captchaEditText, Backend.lastCaptchaCode()!!)
        Backend.replaceReply("POST /apilogin/check_captcha", null)
        assertEquals("خطا در اتصال به سرور", tapAndAwaitRetry(R.id.captcha_button))
        // An unreadable check counts as a wrong answer.
        Backend.replaceReply("POST /apilogin/check_captcha", "<html>")
        // Unreadable here means the reply has an unparseable body.
        assertEquals("کد وارد شده اشتباه است", tapAndAwaitRetry(R.id.captcha_button))
    }

    @Test
    fun captchaRefusesShortAndWrongCodesAndOffersAnother() {
        toCaptcha(fresh)
        awaitCaptcha()
        // A four-character code is refused on the device, with no check_captcha call.
        type(R.id.captchaEditText, "AB12")
        assertEquals("کد وارد شده اشتباه است", toastAfter { tap(R.id.captcha_button) })
        assertFalse("POST /apilogin/check_captcha" in Backend.calls)

        // Only the first character is swapped between A and B, so the guess keeps the code's
        // length but never matches. For example, "A7K9Q" becomes "B7K9Q".
        val wrong = Backend.lastCaptchaCode()!!.let { if (it.startsWith("A")) "B" + it.drop(1) else "A" + it.drop(1) }
        type(R.id.captchaEditText, wrong)
        assertEquals("کد وارد شده اشتباه است", toastAfter { tap(R.id.captcha_button) })
        // The wrong answer leaves the user on the captcha screen. passCaptcha then reads the
        // newest code, which shows the retry still works.
        waitFor(R.id.captchaFragment)
        passCaptcha(R.id.registerFragment)
    }

    @Test
    fun captchaLocksOnTheTenthTap() {
        toCaptcha(fresh)
        type(R.id.captchaEditText, "AB12")
        // The short code keeps every tap local, so the lock comes from counting taps alone. tap()
        // also asserts the button is still clickable through the ninth tap.
        repeat(9) { tap(R.id.captcha_button) }
        tap(R.id.captcha_button)
        assertFalse(find<View>(R.id.captcha_button).isClickable)
        assertEquals("تلاش بیش از حد", label(R.id.captcha_button))
    }

    @Test
    fun passwordSignsAKnownUserIn() {
        toPasswordScreen()
        // The phone number travels to the password screen and is shown there.
        assertEquals(known, label(R.id.textViewphonenumber))
        signInWith(R.id.loginEditTextPassword, R.id.login_button_password, "secret1")
    }

    @Test
    fun passwordRefusesAWrongOneAndStillWorksAfterALookAtTheReset() {
        toPasswordScreen()
        type(R.id.loginEditTextPassword, "secret2")
        assertEquals("کاربر عزیز رمز عبور اشتباه است", toastAfter { tap(R.id.login_button_password) })
        // A wrong password leaves the button usable.
        assertTrue(find<View>(R.id.login_button_password).isClickable)

        // The reset link opens the register screen with type change. Going back must return to a
        // password screen that still signs in.
        tap(R.id.forgotPasswordTextView)
        waitFor(R.id.registerFragment)
        assertEquals("change", arg("type"))
        assertEquals("فراموشی کلمه ورود", label(R.id.mainTextViewRegister))

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(R.id.loginPasswordFragment)
        signInWith(R.id.loginEditTextPassword, R.id.login_button_password, "secret1")
    }

    @Test
    fun passwordLetsTheUserRetryAfterAFailedOrUnreadableAnswerAndWhileOffline() {
        toPasswordScreen()
        type(R.id.loginEditTextPassword, "secret1")
        // A missing reply, an unreadable body and an access-status of 500 must all end in the same
        // toast and retry state.
        for (reply in listOf(null, "<html>", "{\"access-status\":500}")) {
            Backend.replaceReply("POST /apilogin/login", reply)
            assertEquals("خطا در اتصال به سرور", tapAndAwaitRetry(R.id.login_button_password))
        }
        // While offline the tap is refused with its own toast, and the button is never locked.
        Device.setOnline(false)
        assertEquals("خطا در اتصال به اینترنت", toastAfter { tap(R.id.login_button_password) })
        assertTrue(find<View>(R.id.login_button_password).isClickable)
    }

    @Test
    fun leavingAScreenBeforeItsAnswerIsHarmless() {
        toPasswordScreen()
        type(R.id.loginEditTextPassword, "secret2")
        // The reply is delayed so that it arrives only after the back press has left the screen.
        // runFor then lets it land.
        Backend.delayReply("POST /apilogin/login", 500)
        tap(R.id.login_button_password)
        activity.onBackPressedDispatcher.onBackPressed()
        runFor(1000)

        toVerification(fresh, "secret2")
        // The code must be sent first, so that codeSentTo has a value for the confirm request.
        toastAfter { tap(R.id.send_code_button) }
        type(R.id.verifyEditTextPhone, Backend.codeSentTo(fresh)!!)
        Backend.delayReply("POST /apilogin/confirm_phone", 500)
        tap(R.id.login_button2)
        activity.onBackPressedDispatcher.onBackPressed()
        runFor(1000)
        // The late confirm reply must not move the user off the register screen they went back to.
        assertEquals(R.id.registerFragment, nav.currentDestination?.id)
    }

    @Test
    fun registerChecksThePasswordsThenOpensVerification() {
        toCaptcha(fresh)
        passCaptcha(R.id.registerFragment)
        type(R.id.RegisterEditTextPassword, "secret2")
        type(R.id.registerEditTextRePassword, "secret3")
        // The mismatch is checked first, then the length check that refuses "abc".
        assertEquals("رمز عبور و تکرار آن باید دقیقا یکسان باشند", toastAfter { tap(R.id.register_button) })
        type(R.id.RegisterEditTextPassword, "abc")
        type(R.id.registerEditTextRePassword, "abc")
        assertEquals("رمز عبور باید بیش از 5 حرف باشد", toastAfter { tap(R.id.register_button) })
        register("secret2")
        // The register screen passes phone, password and type on to verification as arguments.
        assertEquals(listOf(fresh, "secret2", "verify"), listOf("phone_number", "password", "type").map(::arg))
    }

    @Test
    fun aNewNumberGoesTheWholeWayToTheMainScreen() {
        toVerification(fresh, "secret2")
        assertEquals("کد تایید با موفقیت ارسال شد", toastAfter { tap(R.id.send_code_button) })
        // After a successful send, the button shows the resend wait but stays clickable.
        assertEquals("ارسال مجدد 5 دقیقه", label(R.id.send_code_button))
        assertTrue(find<View>(R.id.send_code_button).isClickable)
        type(R.id.verifyEditTextPhone, Backend.codeSentTo(fresh)!!)
        tap(R.id.login_button2)
        waitFor(R.id.loginPasswordFragment)
        signInWith(R.id.loginEditTextPassword, R.id.login_button_password, "secret2")
    }

    @Test
    fun verificationRefusesShortAndWrongCodesAndEarlyResends() {
        toVerification(fresh, "secret2")
        toastAfter { tap(R.id.send_code_button) }
        type(R.id.verifyEditTextPhone, "1234")
        assertEquals("کد تایید باید 5 رقم باشد", toastAfter { tap(R.id.login_button2) })
        // Picks whichever of "00000" and "11111" differs from the sent code. The guess is five
        // digits, so it passes the length check and fails on the backend.
        type(R.id.verifyEditTextPhone, if (Backend.codeSentTo(fresh) == "00000") "11111" else "00000")
        assertEquals("کد وارد شده اشتباه است", toastAfter { tap(R.id.login_button2) })

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(R.id.registerFragment)
        register("secret2")
        // Registering again reopens verification. A resend inside the wait is then refused.
        assertEquals("برای ارسال مجدد باید 5 دقیقه صبر کنید", toastAfter { tap(R.id.send_code_button) })
    }

    @Test
    fun verificationLetsTheUserAskAgainAfterAFailedOrUnreadableAnswer() {
        toVerification(fresh, "secret2")
        Device.setOnline(false)
        assertEquals("خطا در اتصال به اینترنت", toastAfter { tap(R.id.send_code_button) })
        Device.setOnline(true)
        Backend.replaceReply("POST /apilogin/verify_phone", null)
        // Each failed send must restore the resend label and report its own message, different for
        // a missing reply, an unreadable body and a status of 400.
        assertEquals("خطا در اتصال به سرور", tapAndAwaitRetry(R.id.send_code_button, "ارسال مجدد"))
        Backend.replaceReply("POST /apilogin/verify_phone", "<html>")
        assertEquals("خطای نامشخصی رخ داد به پشتیبان آسمان اطلاع دهید", tapAndAwaitRetry(R.id.send_code_button, "ارسال مجدد"))
        Backend.replaceReply("POST /apilogin/verify_phone", "{\"status\":\"400\"}")
        assertEquals("ارسال ناموفق بود ساعتی دیگر مجددا تلاش کنید یا به پشتیبانی اطلاع دهید",
            tapAndAwaitRetry(R.id.send_code_button, "ارسال مجدد"))
        type(R.id.verifyEditTextPhone, "12345")
        Backend.replaceReply("POST /apilogin/confirm_phone", "<html>")
        assertEquals("خطایی در تایید شماره رخ داده به پشتیبانی آسمان اطلاع دهید", toastAfter { tap(R.id.login_button2) })
    }

    @Test
    fun loginActivitySignsInWithTheRightPasswordOnly() {
        Backend.addUser(known, "secret1")
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(R.id.editTextPhone, known)
        type(R.id.editTextPassword, "secret2")
        assertEquals("کاربر عزیز شماره یا رمز عبور اشتباه است", toastAfter { tap(R.id.login_button) })
        signInWith(R.id.editTextPassword, R.id.login_button, "secret1")
    }

    @Test
    fun loginActivityReadsARefusalWithoutTokenAndLetsAFailedRequestBeRetried() {
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(R.id.editTextPhone, known)
        type(R.id.editTextPassword, "secret2")
        Backend.replaceReply("POST /apilogin/login", "{\"access-status\":404}")
        // A 404 access-status without a token is read as wrong credentials, not as a server
        // failure.
        assertEquals("کاربر عزیز شماره یا رمز عبور اشتباه است", tapAndAwaitRetry(R.id.login_button))
        for (reply in listOf(null, "<html>", "{\"access-status\":500}")) {
            Backend.replaceReply("POST /apilogin/login", reply)
            assertEquals("خطا در اتصال به سرور", tapAndAwaitRetry(R.id.login_button))
        }
    }

    @Test
    fun registerOpensTheRegisterPageInAWebView() {
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The register button opens WebViewActivity with the page address in the "url" extra.
        // Building that activity from the same intent must load exactly that address.
        tap(R.id.regester_button)
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        assertEquals("https://app-portal.example/register", intent.getStringExtra("url"))
        val web: Activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("https://app-portal.example/register", shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
