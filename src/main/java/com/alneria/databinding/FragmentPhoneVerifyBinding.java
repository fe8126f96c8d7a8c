/*
 * Holds typed references to the phone verification screen's views: an input field, a send-code
 * button, a second login button and a phone number text. inflate builds fragment_phone_verify
 * without a parent, and the constructor looks each view up once by id. executeBindings is empty
 * because the layout binds nothing.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alneria.R;

public class FragmentPhoneVerifyBinding extends ViewDataBinding {
    public final Button loginButton2;
    public final Button sendCodeButton;
    public final TextView textViewphonenumber3;
    public final EditText verifyEditTextPhone;

    private FragmentPhoneVerifyBinding(View root) {
        super(root);
        this.loginButton2 = root.findViewById(R.id.login_button2);
        this.sendCodeButton = root.findViewById(R.id.send_code_button);
        this.textViewphonenumber3 = root.findViewById(R.id.textViewphonenumber3);
        this.verifyEditTextPhone = root.findViewById(R.id.verifyEditTextPhone);
    }

    public static FragmentPhoneVerifyBinding inflate(LayoutInflater inflater) {
        return new FragmentPhoneVerifyBinding(inflater.inflate(R.layout.fragment_phone_verify, null, false));
    }

    @Override
    protected void executeBindings() {
    }
}
