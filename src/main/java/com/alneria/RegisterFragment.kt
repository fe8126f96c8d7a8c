/*
 * Shows a password form for a phone number taken from the fragment arguments. Once both password
 * fields match and are long enough, it navigates to the phone-verify screen carrying the phone,
 * password and type. A type of "verify" picks one heading, and any other value picks the other.
 */
package com.alneria

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.alneria.databinding.FragmentRegisterBinding

class RegisterFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentRegisterBinding.inflate(inflater)
        binding.lifecycleOwner = this

        // A missing arguments bundle or key yields the four-letter text "null" here, because
        // toString on a null gives that, so neither value is ever null.
        val phone_number = arguments?.getString("phone_number").toString()
        val type = arguments?.getString("type").toString()
        binding.textViewphonenumber2.setText(phone_number)

        if (type == "verify") {
            binding.mainTextViewRegister.setText("ساخت حساب")
        } else {
            binding.mainTextViewRegister.setText("فراموشی کلمه ورود")
        }

        binding.registerButton.setOnClickListener { view: View ->
            val password: String = binding.RegisterEditTextPassword.text.toString()
            // The match check runs first, so a mismatched pair reports only that error even when
            // it is also too short.
            if (password != binding.registerEditTextRePassword.text.toString()) {
                Toast.makeText(requireContext(), "رمز عبور و تکرار آن باید دقیقا یکسان باشند", Toast.LENGTH_LONG).show()
            } else if (password.length < 5) {
                Toast.makeText(requireContext(), "رمز عبور باید بیش از 5 حرف باشد", Toast.LENGTH_LONG).show()
            } else {
                binding.registerButton.isClickable = false
                binding.registerButton.setText("صبر کنید")

                val action = RegisterFragmentDirections.actionRegisterFragmentToPhoneVerifyFragment().setPhoneNumber(phone_number).setPassword(password).setType(type)
                Navigation.findNavController(view).navigate(action)
            }

        }

        return binding.root

    }

}
