/*
 * Holds typed references to the captcha screen's button, input field, image and text. The
 * constructor looks each view up once by id in the layout that inflate builds. The layout binds no
 * expressions, so executeBindings does nothing and callers work with the fields directly.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alneria.R;

public class FragmentCaptchaBinding extends ViewDataBinding {
    public final Button captchaButton;
    public final EditText captchaEditText;
    public final ImageView imageViewCaptcha;
    public final TextView textView17;

    private FragmentCaptchaBinding(View root) {
        super(root);
        this.captchaButton = root.findViewById(R.id.captcha_button);
        this.captchaEditText = root.findViewById(R.id.captchaEditText);
        this.imageViewCaptcha = root.findViewById(R.id.imageViewCaptcha);
        this.textView17 = root.findViewById(R.id.textView17);
    }

    public static FragmentCaptchaBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and left unattached, so the caller places the root
        // itself.
        return new FragmentCaptchaBinding(inflater.inflate(R.layout.fragment_captcha, null, false));
    }

    @Override
    protected void executeBindings() {
    }
}
