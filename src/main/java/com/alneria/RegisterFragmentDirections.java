/*
 * Builds the navigation action from the register destination to the phone verification
 * destination, carrying phone_number, password and type as string arguments. A caller gets an
 * action from the static factory, optionally chains the setters, and hands it to navigation, which
 * reads getArguments and getActionId. Values that were not set are filled with fixed defaults only
 * when the bundle is produced. The getters return only what was set explicitly, or null.
 */
package com.alneria;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class RegisterFragmentDirections {
    private RegisterFragmentDirections() {
    }

    @NonNull
    public static ActionRegisterFragmentToPhoneVerifyFragment actionRegisterFragmentToPhoneVerifyFragment() {
        return new ActionRegisterFragmentToPhoneVerifyFragment();
    }

    public static class ActionRegisterFragmentToPhoneVerifyFragment implements NavDirections {
        /**
         * Holds only the arguments set through the setters; a missing key means getArguments will
         * substitute that key's default.
         */
        private final HashMap arguments = new HashMap();

        private ActionRegisterFragmentToPhoneVerifyFragment() {
        }

        @NonNull
        public ActionRegisterFragmentToPhoneVerifyFragment setPhoneNumber(@NonNull String phoneNumber) {
            // Null is rejected explicitly because the annotation is not checked at runtime. The
            // map is left unchanged when this throws.
            if (phoneNumber != null) {
                this.arguments.put("phone_number", phoneNumber);
                return this;
            }
            throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public ActionRegisterFragmentToPhoneVerifyFragment setPassword(@NonNull String password) {
            if (password != null) {
                this.arguments.put("password", password);
                return this;
            }
            throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public ActionRegisterFragmentToPhoneVerifyFragment setType(@NonNull String type) {
            if (type != null) {
                this.arguments.put("type", type);
                return this;
            }
            throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // All three keys are always written. For example, after only setPhoneNumber("x"), the
            // bundle holds phone_number "x", password "123456" and type "2000".
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("phone_number")) {
                bundle.putString("phone_number", (String) this.arguments.get("phone_number"));
            } else {
                bundle.putString("phone_number", "09123456789");
            }
            if (this.arguments.containsKey("password")) {
                bundle.putString("password", (String) this.arguments.get("password"));
            } else {
                bundle.putString("password", "123456");
            }
            if (this.arguments.containsKey("type")) {
                bundle.putString("type", (String) this.arguments.get("type"));
            } else {
                bundle.putString("type", "2000");
            }
            return bundle;
        }

        @NonNull
        public String getPhoneNumber() {
            // Reads the map directly, so it returns null rather than the default when
            // setPhoneNumber was not called.
            return (String) this.arguments.get("phone_number");
        }

        @NonNull
        public String getPassword() {
            return (String) this.arguments.get("password");
        }

        @NonNull
        public String getType() {
            return (String) this.arguments.get("type");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionRegisterFragmentToPhoneVerifyFragment actionRegisterFragmentToPhoneVerifyFragment = (ActionRegisterFragmentToPhoneVerifyFragment) obj;
            // Key presence is compared before values. An action with type set explicitly to "2000"
            // therefore differs from one that left type unset, although both produce equal
            // bundles.
            if (this.arguments.containsKey("phone_number") != actionRegisterFragmentToPhoneVerifyFragment.arguments.containsKey("phone_number")) {
                return false;
            }
            if (getPhoneNumber() != null ? !getPhoneNumber().equals(actionRegisterFragmentToPhoneVerifyFragment.getPhoneNumber()) : actionRegisterFragmentToPhoneVerifyFragment.getPhoneNumber() != null) {
                return false;
            }
            if (this.arguments.containsKey("password") != actionRegisterFragmentToPhoneVerifyFragment.arguments.containsKey("password")) {
                return false;
            }
            if (getPassword() != null ? !getPassword().equals(actionRegisterFragmentToPhoneVerifyFragment.getPassword()) : actionRegisterFragmentToPhoneVerifyFragment.getPassword() != null) {
                return false;
            }
            if (this.arguments.containsKey("type") != actionRegisterFragmentToPhoneVerifyFragment.arguments.containsKey("type")) {
                return false;
            }
            if (getType() != null ? !getType().equals(actionRegisterFragmentToPhoneVerifyFragment.getType()) : actionRegisterFragmentToPhoneVerifyFragment.getType() != null) {
                return false;
            }
            if (getActionId() != actionRegisterFragmentToPhoneVerifyFragment.getActionId()) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Folds each value into a running total multiplied by 31 and adds the action id last.
            // With no arguments set this gives (((0 + 31) * 31) * 31) * 31 = 923521, plus the
            // action id.
            return (((((((getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0) + 31) * 31) + (getPassword() != null ? getPassword().hashCode() : 0)) * 31) + (getType() != null ? getType().hashCode() : 0)) * 31) + getActionId();
        }

        public String toString() {
            // Shows only the values that were set explicitly, and null for unset ones, not the
            // defaults that getArguments would use.
            return "ActionRegisterFragmentToPhoneVerifyFragment(actionId=" + getActionId() + "){phoneNumber=" + getPhoneNumber() + ", password=" + getPassword() + ", type=" + getType() + "}";
        }

        @Override
        public int getActionId() {
            return R.id.action_registerFragment_to_phoneVerifyFragment;
        }
    }
}
