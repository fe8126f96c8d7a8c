package com.alneria

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.alneria.databinding.FragmentLoginPasswordBinding
import kotlinx.coroutines.CoroutineScope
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
        val arguments = arguments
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
                // Clicks stay off while a request runs, so a second request cannot start. Only a
                // 404 reply turns them back on.
                binding.loginButtonPassword.isClickable = false
                binding.loginButtonPassword.text = "صبر کنید"
                CoroutineScope(Dispatchers.Default).launch{
                    val response:Any? = makeApiCall(phoneNumber, passwordEditText.text.toString())
                    if (response != null) {
                        try {
                            val jsonResponse = JSONObject(response as String)
                            val accessStatus = jsonResponse.getInt("access-status")
                            val token = "-----------------"+jsonResponse.getString("token")
                            // Views, toasts and activity changes must run on the main thread, so
                            // the reply is handled there.
                            withContext(Dispatchers.Main){
                                if(accessStatus==200){
                                    encryptAndStoreToken(requireContext(), token!!)
                                    val intent = Intent(requireContext(), MainActivity::class.java)
                                    startActivity(intent)
                                    requireActivity().finish()
                                }
                                else if (accessStatus==404){
                                    binding.loginButtonPassword.isClickable = true
                                    binding.loginButtonPassword.text = "تلاش مجدد"
                                    Toast.makeText(requireContext(),"کاربر عزیز رمز عبور اشتباه است",Toast.LENGTH_LONG).show()
                                }
                            }

                        } catch (e: JSONException) { }
                    }
                }
            }
            else{
                binding.loginButtonPassword.isClickable = false
                binding.loginButtonPassword.text = "محدود"
                Toast.makeText(requireContext(),"بیش از حد تلاش کردید، موقتا محدود شدید",Toast.LENGTH_LONG).show()
            }
        }
        // ForgetButton
        binding.forgotPasswordTextView.setOnClickListener { view: View ->
            Navigation.findNavController(view).navigate(LoginPasswordFragmentDirections.actionLoginPasswordFragmentToRegisterFragment().setPhoneNumber(phoneNumber.toString()).setType("change"))
        }
        return binding.root
    }
}
