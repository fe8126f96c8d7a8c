package com.alneria

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.alneria.databinding.FragmentLoginPasswordBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

class LoginPasswordFragment: Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentLoginPasswordBinding.inflate(inflater)
        binding.lifecycleOwner = this
        // Retrieve the phone number from the arguments
        // Calling toString() on a null result gives the text "null", so phoneNumber is never null
        // from here on.
        val phoneNumber = arguments?.getString("phone_number").toString()
        // Set the phone number to the TextView
        binding.textViewphonenumber.setText(phoneNumber)
        // The field is read at click time: its Editable is replaced whenever its text is set, as
        // when the view state is restored on coming back to this screen.
        val passwordEditText = binding.loginEditTextPassword
        // Attempts are limited to fewer than 10 per screen
        var tryPasswordCounter = 0
        binding.loginButtonPassword.setOnClickListener {
            // The counter lives only as long as this view, so recreating the view resets it.
            // Clicks 1 to 9 send a request, and click 10 is blocked.
            tryPasswordCounter ++
            if(tryPasswordCounter < 10 && isNetworkAvailable(requireContext())){
                // Clicks stay off while a request runs, so a second request cannot start. Any
                // reply but 200 turns them back on, as does a failed request.
                binding.loginButtonPassword.isClickable = false
                binding.loginButtonPassword.text = "صبر کنید"
                // The scope ends with this view, so a reply that comes after it touches nothing.
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default){
                    val response = makeApiCall(phoneNumber, passwordEditText.text.toString())
                    if (response != null) {
                        try {
                            val jsonResponse = JSONObject(response)
                            val accessStatus = jsonResponse.getInt("access-status")
                            // A refusal may come without a token.
                            val token = "-----------------"+jsonResponse.optString("token")
                            // Views, toasts and activity changes must run on the main thread, so
                            // the reply is handled there.
                            withContext(Dispatchers.Main){
                                if(accessStatus==200){
                                    encryptAndStoreToken(requireContext(), token)
                                    val intent = Intent(requireContext(), MainActivity::class.java)
                                    startActivity(intent)
                                    requireActivity().finish()
                                }
                                else if (accessStatus==404){
                                    binding.loginButtonPassword.isClickable = true
                                    binding.loginButtonPassword.text = "تلاش مجدد"
                                    Toast.makeText(requireContext(),"کاربر عزیز رمز عبور اشتباه است",Toast.LENGTH_LONG).show()
                                }
                                else {
                                    binding.loginButtonPassword.isClickable = true
                                    binding.loginButtonPassword.text = "تلاش مجدد"
                                    Toast.makeText(requireContext(),"خطا در اتصال به سرور",Toast.LENGTH_LONG).show()
                                }
                            }
                            return@launch
                        } catch (e: JSONException) { }
                    }
                    // No reply, or one that can't be read: the user may try again.
                    withContext(Dispatchers.Main){
                        binding.loginButtonPassword.isClickable = true
                        binding.loginButtonPassword.text = "تلاش مجدد"
                        Toast.makeText(requireContext(),"خطا در اتصال به سرور",Toast.LENGTH_LONG).show()
                    }
                }
            }
            else if (tryPasswordCounter < 10){
                Toast.makeText(requireContext(),"خطا در اتصال به اینترنت",Toast.LENGTH_LONG).show()
            }
            else{
                binding.loginButtonPassword.isClickable = false
                binding.loginButtonPassword.text = "محدود"
                Toast.makeText(requireContext(),"بیش از حد تلاش کردید، موقتا محدود شدید",Toast.LENGTH_LONG).show()
            }
        }
        // ForgetButton
        binding.forgotPasswordTextView.setOnClickListener { view: View ->
            Navigation.findNavController(view).navigate(LoginPasswordFragmentDirections.actionLoginPasswordFragmentToRegisterFragment().setPhoneNumber(phoneNumber).setType("change"))
        }
        return binding.root
    }
}
