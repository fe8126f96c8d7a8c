/*
 * Holds typed references to the register screen's views: two password inputs, the register button,
 * a main text and a phone number text. inflate builds fragment_register with no parent, and the
 * constructor looks each view up once by id. No expressions are bound, so executeBindings is empty
 * and the fragment fills and wires every view.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alneria.R;

public class FragmentRegisterBinding extends ViewDataBinding {
    public final EditText RegisterEditTextPassword;
    public final TextView mainTextViewRegister;
    public final Button registerButton;
    public final EditText registerEditTextRePassword;
    public final TextView textViewphonenumber2;

    private FragmentRegisterBinding(View root) {
        super(root);
        this.RegisterEditTextPassword = root.findViewById(R.id.RegisterEditTextPassword);
        this.mainTextViewRegister = root.findViewById(R.id.mainTextViewRegister);
        this.registerButton = root.findViewById(R.id.register_button);
        this.registerEditTextRePassword = root.findViewById(R.id.registerEditTextRePassword);
        this.textViewphonenumber2 = root.findViewById(R.id.textViewphonenumber2);
    }

    public static FragmentRegisterBinding inflate(LayoutInflater inflater) {
        return new FragmentRegisterBinding(inflater.inflate(R.layout.fragment_register, null, false));
    }

    @Override
    protected void executeBindings() {
    }
}
