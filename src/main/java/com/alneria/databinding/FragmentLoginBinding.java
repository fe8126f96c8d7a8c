/*
 * Holds typed references to the login screen's phone field and button, looked up once by id in the
 * fragment_login layout that inflate builds. Nothing is bound by expression, so executeBindings is
 * empty and the fragment reads and wires these views itself.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.alneria.R;

public class FragmentLoginBinding extends ViewDataBinding {
    public final Button loginButton;
    public final EditText loginEditTextPhone;

    private FragmentLoginBinding(View root) {
        super(root);
        this.loginButton = root.findViewById(R.id.login_button);
        this.loginEditTextPhone = root.findViewById(R.id.loginEditTextPhone);
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater) {
        return new FragmentLoginBinding(inflater.inflate(R.layout.fragment_login, null, false));
    }

    @Override
    protected void executeBindings() {
    }
}
