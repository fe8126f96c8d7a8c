/*
 * Shows the phone number taken from the arguments and drives two server calls. The first button
 * passes the number and password to verify_phone, and the second passes them to confirm_phone with
 * the entered code and the type. Each call runs in a coroutine on the background dispatcher. It
 * reads the reply's status field and returns to the main thread to set the button label and show a
 * message. A status of 200 from confirm_phone navigates on to the password screen and carries the
 * phone number.
 */
package com.alneria

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.alneria.databinding.FragmentPhoneVerifyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class PhoneVerifyFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        val binding = FragmentPhoneVerifyBinding.inflate(inflater)
        binding.lifecycleOwner = this


        // A missing argument does not become null or empty here. The Kotlin toString on a null
        // String gives the four-letter text "null", and that text is what gets shown and sent.
        val phoneNumber = arguments?.getString("phone_number").toString()
        val password = arguments?.getString("password").toString()
        // The type is only used by confirm_phone. The send-code request does not pass it.
        val type = arguments?.getString("type").toString()

        binding.textViewphonenumber3.text = phoneNumber


        binding.sendCodeButton.setOnClickListener {

            val context = requireContext()
            // With no network, no coroutine starts and the button keeps its label and
            // clickability. Only the toast in the else branch appears.
            if (isNetworkAvailable(context)) {
                // The button is made unclickable until a reply or failure comes back, so taps made
                // while waiting do not start a second request.
                binding.sendCodeButton.isClickable = false
                binding.sendCodeButton.text = "صبر کنید"
                // The request runs off the main thread. Views are touched only inside the Main
                // blocks below. The scope ends with this view, so a later reply touches nothing.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    // A null result is handled as "no reply at all", separately from a reply whose
                    // status is unknown. The null case always restores the button and shows a
                    // connection error.
                    val response = verify_phone(phoneNumber, password)
                    if (response != null) {
                        // An unreadable reply has no status, and is answered as an unknown one.
                        val data = try { JSONObject(response) } catch (e: JSONException) { JSONObject() }
                        // org.json coerces a numeric status to its string form, so 200 and "200"
                        // compare alike.
                        val statusValue = data.optString("status")
                        Log.e("v", data.toString())
                        // Views must be touched on the main thread, so the label and toast wait
                        // for this switch. Parsing and logging stay on the background dispatcher.
                        withContext(Dispatchers.Main) {


                            // Every answer lets the user ask again; the server says when it is too
                            // soon. 200 and 100 both switch to the resend label.
                            binding.sendCodeButton.isClickable = true
                            // Status is compared as text, so only the exact strings 200, 100 and
                            // 400 get their own branch. Anything else, including a missing status,
                            // which optString turns into an empty string, falls to the final else.
                            if(statusValue == "200") {
                                binding.sendCodeButton.text = "ارسال مجدد 5 دقیقه"
                                Toast.makeText(requireContext(), "کد تایید با موفقیت ارسال شد", Toast.LENGTH_LONG)
                                    .show()

                            } else if(statusValue == "100"){
                                binding.sendCodeButton.text = "ارسال مجدد 5 دقیقه"
                                Toast.makeText(requireContext(), "برای ارسال مجدد باید 5 دقیقه صبر کنید", Toast.LENGTH_LONG)
                                    .show()

                            }  else if(statusValue == "400"){
                                binding.sendCodeButton.text = "ارسال مجدد"
                                Toast.makeText(requireContext(), "ارسال ناموفق بود ساعتی دیگر مجددا تلاش کنید یا به پشتیبانی اطلاع دهید", Toast.LENGTH_LONG)
                                    .show()

                            }else{
                                binding.sendCodeButton.text = "ارسال مجدد"
                                Toast.makeText(requireContext(), "خطای نامشخصی رخ داد به پشتیبان آسمان اطلاع دهید", Toast.LENGTH_LONG)
                                    .show()

                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            binding.sendCodeButton.isClickable = true
                            binding.sendCodeButton.text = "ارسال مجدد"
                            Toast.makeText(requireContext(), "خطا در اتصال به سرور", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } else {
                Toast.makeText(requireContext(), "خطا در اتصال به اینترنت", Toast.LENGTH_LONG).show()
            }


        }

        binding.loginButton2.setOnClickListener { view ->
            val code = binding.verifyEditTextPhone.text
            // Only the length is checked here. For example, "1234" is rejected locally with a
            // toast and no request, while any five characters go to the server.
            if(code.length != 5) {
                Toast.makeText(requireContext(), "کد تایید باید 5 رقم باشد", Toast.LENGTH_LONG)
                    .show()
            }else {
                val context = requireContext()
            if (isNetworkAvailable(context)) {
                // The scope ends with this view, so a response that comes after the user has left
                // touches nothing.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    val response =
                        confirm_phone(phoneNumber, password, code.toString(), type)
                    if (response != null) {
                        // An unreadable reply has no status, and is answered as an unknown one.
                        val data = try { JSONObject(response) } catch (e: JSONException) { JSONObject() }
                        val statusValue = data.optString("status")
                        Log.e("rv", data.toString())
                        withContext(Dispatchers.Main) {
                            // Unlike the send button, the confirm button is never disabled. Each
                            // tap with a five-character code starts its own request.
                            if(statusValue == "200") {
                                Toast.makeText(
                                    requireContext(),
                                    "تایید شماره با موفقیت انجام شد",
                                    Toast.LENGTH_LONG
                                ).show()
                                // The safe-args action carries only the phone number. The password
                                // and type stay behind in this fragment.
                                val action = PhoneVerifyFragmentDirections.actionPhoneVerifyFragmentToLoginPasswordFragment()
                                    .setPhoneNumber(phoneNumber)
                                // The clicked view is used to find the NavController, which is
                                // looked up from that view's place in the hierarchy.
                                Navigation.findNavController(view).navigate(action)

                            }else if(statusValue == "300"){
                            // For 300 and 100 the user stays on this screen and can edit the code
                            // and tap again.
                            Toast.makeText(
                                requireContext(),
                                "کد وارد شده اشتباه است",
                                Toast.LENGTH_LONG
                            ).show()
                        }else if(statusValue == "100"){
                            Toast.makeText(
                                requireContext(),
                                "کد وارد شده منقضی شده یا اشتباه است، کد جدید را وارد کنید",
                                Toast.LENGTH_LONG
                            ).show()
                        }else{

                            Toast.makeText(
                                requireContext(),
                                "خطایی در تایید شماره رخ داده به پشتیبانی آسمان اطلاع دهید",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        }
                    }
                }
            } else {
                Toast.makeText(requireContext(), "خطا در اتصال به اینترنت", Toast.LENGTH_LONG).show()
            }
            }

        }

        // The root is returned as the fragment's view. The click listeners above keep a reference
        // to binding for as long as the view lives.
        return binding.root
    }
}
