package com.alneria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.alneria.databinding.FragmentLoginBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class LoginFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val binding: FragmentLoginBinding = FragmentLoginBinding.inflate(inflater)
        binding.lifecycleOwner = this

        binding.loginButton.setOnClickListener { view ->
            val editTextPhone = binding.loginEditTextPhone
            val phone = editTextPhone.text
            // Accepts exactly 11 characters starting with "09", e.g. "09123456789"; the remaining
            // characters are not checked to be digits.
            if(phone.length!=11 || !phone.startsWith("09")) {
                Toast.makeText(requireContext(), "کاربر عزیز، یک شماره معتبر وارد کنید.", Toast.LENGTH_LONG).show()
            } else {
                if(!isNetworkAvailable(requireContext())) {
                    Toast.makeText(requireContext(), "خطا در اتصال یه اینترنت", Toast.LENGTH_LONG).show()
                } else {
                    // Stays disabled through navigation; it is re-enabled when the server call
                    // returns null or an answer that leads nowhere.
                    binding.loginButton.isClickable = false
                    binding.loginButton.text = "صبر کنید"
                    // The Default dispatcher keeps the request off the main thread; every view
                    // change is wrapped in withContext(Dispatchers.Main). The scope ends with this
                    // view, so a reply that comes after it touches nothing.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        // requireContext() is read on a background thread here and throws
                        // IllegalStateException if the fragment has been detached by then.
                        val sendToServerQ = send_phone_to_server(phone.toString(), requireContext())
                        if(sendToServerQ != null) {
                            // An unreadable reply has no status, and is answered as another status.
                            val serverAnswere = try { JSONObject(sendToServerQ) } catch (e: JSONException) { JSONObject() }
                            // The status is compared as text; optString also turns a numeric value
                            // into text, so 200 and "200" both match.
                            val status = serverAnswere.optString("status")

                            // Use withContext(Dispatchers.Main) for UI updates
                            withContext(Dispatchers.Main) {
                                // Both branches open the captcha screen with the same phone
                                // number: 200 sets the type to "change" and 400 sets it to
                                // "verify".
                                if (status == "200") {
                                    Navigation.findNavController(view)
                                        .navigate(
                                            LoginFragmentDirections
                                                .actionLoginFragmentToCaptchaFragment()
                                                .setPhoneNumber(phone.toString())
                                                .setType("change"))
                                } else if (status == "400") {
                                    Navigation.findNavController(view)
                                        .navigate(
                                            LoginFragmentDirections
                                                .actionLoginFragmentToCaptchaFragment()
                                                .setType("verify")
                                                .setPhoneNumber(phone.toString())
                                        )
                                } else {
                                    binding.loginButton.isClickable = true
                                    binding.loginButton.text = "تلاش مجدد"
                                    Toast.makeText(requireContext(), "خطایی در ارتباط با کهکشان رخ داده است", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                        else {
                            withContext(Dispatchers.Main) {
                                binding.loginButton.isClickable = true
                                binding.loginButton.text = "تلاش مجدد"
                                Toast.makeText(requireContext(), "خطایی در ارتباط با کهکشان رخ داده است", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
            }
        }
        return binding.root
    }
}
