/*
 * Describes the navigation action from the phone verification screen to the password login screen,
 * which carries one optional phone_number string. The static factory builds the direction,
 * setPhoneNumber may give it a number, and a NavController reads its action id and argument
 * Bundle.
 */
package com.alneria;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class PhoneVerifyFragmentDirections {
    private PhoneVerifyFragmentDirections() {
    }

    public static ActionPhoneVerifyFragmentToLoginPasswordFragment actionPhoneVerifyFragmentToLoginPasswordFragment() {
        return new ActionPhoneVerifyFragmentToLoginPasswordFragment();
    }

    public static class ActionPhoneVerifyFragmentToLoginPasswordFragment implements NavDirections {
        private final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_phoneVerifyFragment_to_loginPasswordFragment;
        }

        private ActionPhoneVerifyFragmentToLoginPasswordFragment() {
            this.arguments = new HashMap();
        }

        /**
         * A null throws instead of being stored, so the cast in getArguments only ever sees a
         * String.
         */
        public ActionPhoneVerifyFragmentToLoginPasswordFragment setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("phone_number", phoneNumber);
            return this;
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("phone_number")) {
                bundle.putString("phone_number", (String) this.arguments.get("phone_number"));
            } else {
                // Without setPhoneNumber, the Bundle still carries phone_number, filled with a
                // fixed default.
                bundle.putString("phone_number", "09123456789");
            }
            return bundle;
        }
    }
}
