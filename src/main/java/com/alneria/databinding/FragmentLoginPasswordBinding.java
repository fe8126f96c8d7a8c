/*
 * Holds typed references to the password login screen's views: the password field, the login
 * button, a forgot-password text and a phone number text. inflate builds fragment_login_password
 * without a parent, and the constructor finds each view once by id. The layout binds no
 * expressions, so executeBindings is empty and the fragment sets every view.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alneria.R;

public class FragmentLoginPasswordBinding extends ViewDataBinding {
    public final TextView forgotPasswordTextView;
    public final Button loginButtonPassword;
    public final EditText loginEditTextPassword;
    public final TextView textViewphonenumber;

    private FragmentLoginPasswordBinding(View root) {
        super(root);
        this.forgotPasswordTextView = root.findViewById(R.id.forgotPasswordTextView);
        this.loginButtonPassword = root.findViewById(R.id.login_button_password);
        this.loginEditTextPassword = root.findViewById(R.id.loginEditTextPassword);
        this.textViewphonenumber = root.findViewById(R.id.textViewphonenumber);
    }

    public static FragmentLoginPasswordBinding inflate(LayoutInflater inflater) {
        return new FragmentLoginPasswordBinding(inflater.inflate(R.layout.fragment_login_password, null, false));
    }

    @Override
    protected void executeBindings() {
    }
}
