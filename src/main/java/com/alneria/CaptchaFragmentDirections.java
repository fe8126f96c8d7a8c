/*
 * Builds three navigation actions, each returned by a static factory with an empty private
 * HashMap. Chained setters store non-null strings. getArguments turns the map into a Bundle and
 * fills any unset key with a default phone number or the type "verify". getActionId returns each
 * action's R.id constant, and equals, hashCode and toString combine the arguments with that id.
 */
package com.alneria;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

/**
 * A private constructor, since the class only groups static factories and nested action types.
 */
public class CaptchaFragmentDirections {
    private CaptchaFragmentDirections() {
    }

    /**
     * Each call returns a new, independent action object, so setters on one do not affect another.
     */
    public static ActionCaptchaFragmentToLoginPasswordFragment actionCaptchaFragmentToLoginPasswordFragment() {
        return new ActionCaptchaFragmentToLoginPasswordFragment();
    }

    public static ActionCaptchaFragmentToRegisterFragment actionCaptchaFragmentToRegisterFragment() {
        return new ActionCaptchaFragmentToRegisterFragment();
    }

    public static ActionCaptchaFragmentSelf actionCaptchaFragmentSelf() {
        return new ActionCaptchaFragmentSelf();
    }

    /**
     * An action that carries only phone_number and has no type argument.
     */
    public static class ActionCaptchaFragmentToLoginPasswordFragment implements NavDirections {
        /**
         * Holds only the arguments set through setters; the defaults live in getArguments, not
         * here.
         */
        private final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_captchaFragment_to_loginPasswordFragment;
        }

        private ActionCaptchaFragmentToLoginPasswordFragment() {
            this.arguments = new HashMap();
        }

        /**
         * Null throws at once, so getArguments never writes a null string; returns this so calls
         * can chain after the factory.
         */
        public ActionCaptchaFragmentToLoginPasswordFragment setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("phone_number", phoneNumber);
            return this;
        }

        /**
         * Builds a fresh Bundle on each call; an unset phone_number is replaced by the default, so
         * the receiver always gets the key.
         */
        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("phone_number")) {
                bundle.putString("phone_number", (String) this.arguments.get("phone_number"));
            } else {
                // The default goes only into the Bundle and is never written back to the map, so
                // getPhoneNumber still returns null afterwards.
                bundle.putString("phone_number", "09123456789");
            }
            return bundle;
        }

        /**
         * Returns null if setPhoneNumber was never called, whereas getArguments puts in the
         * default.
         */
        public String getPhoneNumber() {
            return (String) this.arguments.get("phone_number");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCaptchaFragmentToLoginPasswordFragment actionCaptchaFragmentToLoginPasswordFragment = (ActionCaptchaFragmentToLoginPasswordFragment) obj;
            // Key presence is checked first, so an action with no phone set is not equal to one
            // set explicitly to the default value.
            if (this.arguments.containsKey("phone_number") != actionCaptchaFragmentToLoginPasswordFragment.arguments.containsKey("phone_number")) {
                return false;
            }
            if (getPhoneNumber() == null ? actionCaptchaFragmentToLoginPasswordFragment.getPhoneNumber() != null : !getPhoneNumber().equals(actionCaptchaFragmentToLoginPasswordFragment.getPhoneNumber())) {
                return false;
            }
            return getActionId() == actionCaptchaFragmentToLoginPasswordFragment.getActionId();
        }

        @Override
        public int hashCode() {
            // Takes the phone hash, or 0 when unset, adds 31, multiplies by 31 and adds the action
            // id; with no phone set that gives 961 + actionId.
            return (((getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0) + 31) * 31) + getActionId();
        }

        @Override
        public String toString() {
            // Prints null for an unset phone, which shows what the map holds rather than the
            // Bundle default.
            return "ActionCaptchaFragmentToLoginPasswordFragment(actionId=" + getActionId() + "){phoneNumber=" + getPhoneNumber() + "}";
        }
    }

    /**
     * An action that carries both phone_number and type, each with its own default in
     * getArguments.
     */
    public static class ActionCaptchaFragmentToRegisterFragment implements NavDirections {
        private final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_captchaFragment_to_registerFragment;
        }

        private ActionCaptchaFragmentToRegisterFragment() {
            this.arguments = new HashMap();
        }

        public ActionCaptchaFragmentToRegisterFragment setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("phone_number", phoneNumber);
            return this;
        }

        /**
         * Follows the same null rule as setPhoneNumber; the two setters are independent and can be
         * called in any order or not at all.
         */
        public ActionCaptchaFragmentToRegisterFragment setType(String type) {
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
                bundle.putString("phone_number", "09123456789");
            }
            // type falls back to "verify" separately from phone_number, so setting only one
            // argument still gives a Bundle with both keys.
            if (this.arguments.containsKey("type")) {
                bundle.putString("type", (String) this.arguments.get("type"));
            } else {
                bundle.putString("type", "verify");
            }
            return bundle;
        }

        public String getPhoneNumber() {
            return (String) this.arguments.get("phone_number");
        }

        public String getType() {
            return (String) this.arguments.get("type");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCaptchaFragmentToRegisterFragment actionCaptchaFragmentToRegisterFragment = (ActionCaptchaFragmentToRegisterFragment) obj;
            // Each argument is compared by presence and then by value, phone before type, and the
            // action id comes last.
            if (this.arguments.containsKey("phone_number") != actionCaptchaFragmentToRegisterFragment.arguments.containsKey("phone_number")) {
                return false;
            }
            if (getPhoneNumber() == null ? actionCaptchaFragmentToRegisterFragment.getPhoneNumber() != null : !getPhoneNumber().equals(actionCaptchaFragmentToRegisterFragment.getPhoneNumber())) {
                return false;
            }
            if (this.arguments.containsKey("type") != actionCaptchaFragmentToRegisterFragment.arguments.containsKey("type")) {
                return false;
            }
            if (getType() == null ? actionCaptchaFragmentToRegisterFragment.getType() != null : !getType().equals(actionCaptchaFragmentToRegisterFragment.getType())) {
                return false;
            }
            return getActionId() == actionCaptchaFragmentToRegisterFragment.getActionId();
        }

        @Override
        public int hashCode() {
            // Folds the phone hash, the type hash and the action id with multiplier 31, with unset
            // values counting as 0; with nothing set the result is ((0 + 31) * 31 + 0) * 31 +
            // actionId = 29791 + actionId.
            return (((((getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0) + 31) * 31) + (getType() != null ? getType().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionCaptchaFragmentToRegisterFragment(actionId=" + getActionId() + "){phoneNumber=" + getPhoneNumber() + ", type=" + getType() + "}";
        }
    }

    /**
     * An action that returns the action_captchaFragment_self id and has the same two arguments,
     * setters and defaults as the register action.
     */
    public static class ActionCaptchaFragmentSelf implements NavDirections {
        private final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_captchaFragment_self;
        }

        private ActionCaptchaFragmentSelf() {
            this.arguments = new HashMap();
        }

        /**
         * Rejects null the same way as the other actions' setters, so this action's Bundle never
         * holds a null phone number.
         */
        public ActionCaptchaFragmentSelf setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("phone_number", phoneNumber);
            return this;
        }

        public ActionCaptchaFragmentSelf setType(String type) {
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("type", type);
            return this;
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            // For the same settings the output matches the register action's; only getActionId
            // differs between the two.
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("phone_number")) {
                bundle.putString("phone_number", (String) this.arguments.get("phone_number"));
            } else {
                bundle.putString("phone_number", "09123456789");
            }
            if (this.arguments.containsKey("type")) {
                bundle.putString("type", (String) this.arguments.get("type"));
            } else {
                bundle.putString("type", "verify");
            }
            return bundle;
        }

        public String getPhoneNumber() {
            return (String) this.arguments.get("phone_number");
        }

        public String getType() {
            return (String) this.arguments.get("type");
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            ActionCaptchaFragmentSelf actionCaptchaFragmentSelf = (ActionCaptchaFragmentSelf) obj;
            if (this.arguments.containsKey("phone_number") != actionCaptchaFragmentSelf.arguments.containsKey("phone_number")) {
                return false;
            }
            if (getPhoneNumber() == null ? actionCaptchaFragmentSelf.getPhoneNumber() != null : !getPhoneNumber().equals(actionCaptchaFragmentSelf.getPhoneNumber())) {
                return false;
            }
            // type is compared after phone_number, by presence and then by value, in the same
            // order as the register action.
            if (this.arguments.containsKey("type") != actionCaptchaFragmentSelf.arguments.containsKey("type")) {
                return false;
            }
            if (getType() == null ? actionCaptchaFragmentSelf.getType() != null : !getType().equals(actionCaptchaFragmentSelf.getType())) {
                return false;
            }
            return getActionId() == actionCaptchaFragmentSelf.getActionId();
        }

        @Override
        public int hashCode() {
            // Uses the same formula as the register action's hashCode, so equal arguments in these
            // two classes give hashes that differ only through getActionId.
            return (((((getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0) + 31) * 31) + (getType() != null ? getType().hashCode() : 0)) * 31) + getActionId();
        }

        @Override
        public String toString() {
            // Prints null for any argument never set, since it reads the map directly rather than
            // the Bundle defaults.
            return "ActionCaptchaFragmentSelf(actionId=" + getActionId() + "){phoneNumber=" + getPhoneNumber() + ", type=" + getType() + "}";
        }
    }
}
