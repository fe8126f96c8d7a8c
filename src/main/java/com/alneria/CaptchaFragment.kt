/*
 * Shows a captcha image fetched from the server and checks the user's entry before the
 * phone-number flow continues. When the view is created, a background coroutine requests a
 * captcha, stores its hashed_code in temp_hash and loads the image through loadImage. The button
 * handler later sends that hash, with the typed text, to check_captcha. Both coroutines run on
 * Dispatchers.Default, switch to Main for every view change, and are tied to the view's lifecycle.
 * A status of 200 moves on according to the type argument; any other answer shows an error and
 * opens this destination again, and presses are limited per view.
 */
package com.alneria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.alneria.databinding.FragmentCaptchaBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

private val ARG_PARAM1 = "param1"
private val ARG_PARAM2 = "param2"

class CaptchaFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Create View
        val binding = FragmentCaptchaBinding.inflate(inflater)
        binding.lifecycleOwner = this
        binding.textView17.text = "تا آماده شدن کد امنیتی صبر کنید"
        // Type and Phone Number
        val type = arguments?.getString("type").toString()
        val phoneNumber = arguments?.getString("phone_number").toString()
        // Check Internet Connection
        var temp_hash = ""
        // Catches a failure in isNetworkAvailable or requireContext, which shows the same
        // connection message as having no network.
        try {
            if (isNetworkAvailable(requireContext())) {
                // The network call runs off the main thread; view updates switch back to Main
                // below.
                // The scope ends with this view, so a reply that comes later touches nothing.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    // A failed request or an unreadable reply is reported here, as the catch
                    // below reports one; that catch does not see what fails in this coroutine.
                    try {
                        // A null result is ignored: the waiting text stays and no hash is set.
                        val generate_captcha_result = generate_captcha()
                        if (generate_captcha_result != null) {
                            val result = JSONObject(generate_captcha_result)
                            // getString throws JSONException when a key is missing, and the catch
                            // below turns that into the connection message.
                            val hashed_code = result.getString("hashed_code")
                            val img_url = result.getString("captcha_url")
                            // The captcha_url value is used as a path appended to the fixed media
                            // base.
                            val url = "https://static.cdn.example/media/$img_url"
                            withContext(Dispatchers.Main) {
                                // Written on Main, so the click handler, which also runs on Main,
                                // reads the hash of the image now shown. Until this runs, a check
                                // sends the initial value.
                                temp_hash = hashed_code
                                loadImage(url, binding.imageViewCaptcha)
                                binding.textView17.text = "لطفا کد امنیتی بالا را وارد کنید"
                            }
                        }
                    } catch (e: Exception) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(requireContext(), "خطا در اتصال به اینترنت", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    "خطا در اتصال به اینترنت",
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "خطا در اتصال به اینترنت",
                Toast.LENGTH_LONG
            ).show()
        }
        // Counts every press in this view's closure, including presses rejected for length. It
        // starts again at 0 whenever the view is created anew.
        var try_counter = 0
        binding.captchaButton.setOnClickListener { view ->
            // Check Captcha
            try_counter ++
            if (try_counter < 10){
                // This is the live Editable: its length is tested now, but the text sent is read
                // by toString when the coroutine runs.
                val captcha_editText_string = binding.captchaEditText.text
                // Only an entry of exactly 5 characters is sent; anything else shows the
                // wrong-code message and still uses up a try.
                if (captcha_editText_string.length == 5) {
                    if (isNetworkAvailable(requireContext())) {
                        // The button stays unclickable while a check is running, so one entry is
                        // not sent twice. A wrong answer or a failed check re-enables it.
                        binding.captchaButton.setText("صبر کنید")
                        binding.captchaButton.setClickable(false)
                        try {
                            // The surrounding catch sees only a failure to launch. Exceptions from
                            // check_captcha or from navigation inside this coroutine are not
                            // handled here.
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                                val captcha_result =
                                    check_captcha(
                                        temp_hash,
                                        captcha_editText_string.toString(),
                                        requireContext()
                                    )
                                if (captcha_result != null) {
                                    // An unreadable reply has no status, and counts as a wrong answer.
                                    val result = try { JSONObject(captcha_result) } catch (e: JSONException) { JSONObject() }
                                    val status = result.optString("status")
                                    withContext(Dispatchers.Main) {
                                        // The status is compared as text, so a numeric 200 from
                                        // optString also matches.
                                        if (status == "200") {
                                            // go to next fragment
                                            if(type == "verify"){
                                                // A type of "verify" goes to registration with type
                                                // set to "verify"; any other value, including
                                                // "null", goes to the password login screen. Both
                                                // routes carry the phone number.
                                                Navigation.findNavController(view)
                                                    .navigate(CaptchaFragmentDirections.actionCaptchaFragmentToRegisterFragment().setPhoneNumber(phoneNumber).setType("verify"))
                                            }
                                            else{
                                                Navigation.findNavController(view)
                                                    .navigate(CaptchaFragmentDirections.actionCaptchaFragmentToLoginPasswordFragment().setPhoneNumber(phoneNumber))
                                            }

                                        } else {
                                            binding.captchaButton.setClickable(true)
                                            binding.captchaButton.text = "تلاش مجدد"
                                            Toast.makeText(
                                                requireContext(),
                                                "کد وارد شده اشتباه است",
                                                Toast.LENGTH_LONG
                                            ).show()
                                            // Reopens this destination with the same phone number
                                            // and type; its onCreateView requests a new captcha.
                                            val nav = Navigation.findNavController(view)
                                            nav.navigate(CaptchaFragmentDirections.actionCaptchaFragmentSelf().setPhoneNumber(phoneNumber).setType(type))
                                            // Remove Fragment from Backstack
                                            nav.popBackStack()

                                        }
                                    }
                                } else {
                                    // check_captcha has told the user why; the entry may be sent again.
                                    withContext(Dispatchers.Main) {
                                        binding.captchaButton.setClickable(true)
                                        binding.captchaButton.text = "تلاش مجدد"
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Toast.makeText(
                                requireContext(),
                                "خطایی هنگام پردازش درخواستتان رخ داده، به پشتیبانی نمونه اطلاع دهید.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        Toast.makeText(
                            requireContext(),
                            "خطا در اتصال به اینترنت",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // Show Error for Captcha Text
                    Toast.makeText(
                        requireContext(),
                        "کد وارد شده اشتباه است",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            else{
                // Once the limit is passed, every further press lands here and sets the same
                // disabled state again.
                binding.captchaButton.setClickable(false)
                binding.captchaButton.text = "تلاش بیش از حد"
            }

        }
        return binding.root
    }

    /**
     * Glide.with(this) ties the request to this fragment's lifecycle, and the placeholder shows
     * until the image arrives.
     */
    fun loadImage(url: String, imageView: ImageView) {
        // Any exception while building the request is swallowed, leaving the image view unchanged.
        try {
            // The signature divisor is 1,209,600,000 ms, which fits in an Int. Dividing the Long
            // time by it counts whole 14-day periods since the epoch, so every load within one
            // period shares a cache key.
            Glide
                .with(this)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.gelxyplaceholder)
                // cache key changes every two weeks
                .signature(ObjectKey(System.currentTimeMillis() / (1000 * 60 * 60 * 24 * 14)))
                .into(imageView)
        } catch (e: Exception) {

        }
    }

}
