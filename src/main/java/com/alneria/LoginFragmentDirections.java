/*
 * Describes the one navigation action from the login screen to the captcha screen, which carries
 * two optional string arguments. A caller gets the direction from
 * actionLoginFragmentToCaptchaFragment, optionally chains setPhoneNumber and setType, and passes
 * it to a NavController. The NavController reads getActionId and then getArguments. Values that
 * were never set are given defaults only when the Bundle is built.
 */
package com.alneria;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class LoginFragmentDirections {
    private LoginFragmentDirections() {
    }

    public static ActionLoginFragmentToCaptchaFragment actionLoginFragmentToCaptchaFragment() {
        return new ActionLoginFragmentToCaptchaFragment();
    }

    public static class ActionLoginFragmentToCaptchaFragment implements NavDirections {
        private final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_loginFragment_to_captchaFragment;
        }

        private ActionLoginFragmentToCaptchaFragment() {
            this.arguments = new HashMap();
        }

        /**
         * Returns this so calls can be chained. A null is rejected at once rather than stored, so
         * getArguments never writes a null phone_number.
         */
        public ActionLoginFragmentToCaptchaFragment setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("phone_number", phoneNumber);
            return this;
        }

        public ActionLoginFragmentToCaptchaFragment setType(String type) {
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("type", type);
            return this;
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("phone_number")) {
                bundle.putString("phone_number", (String) this.arguments.get("phone_number"));
            } else {
                // An unset phone_number still goes into the Bundle, holding a fixed default, so
                // the receiving screen finds the key in both branches.
                bundle.putString("phone_number", "09123456789");
            }
            if (this.arguments.containsKey("type")) {
                bundle.putString("type", (String) this.arguments.get("type"));
            } else {
                // For example, actionLoginFragmentToCaptchaFragment().setPhoneNumber(p) yields a
                // Bundle whose phone_number is p and whose type is "verify".
                bundle.putString("type", "verify");
            }
            return bundle;
        }
    }
}
