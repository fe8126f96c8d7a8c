/*
 * Carries two string arguments, phone_number and type, in a HashMap keyed by those names.
 * Instances come from fromBundle or fromSavedStateHandle, or from Builder. fromBundle and
 * fromSavedStateHandle fill each missing key with a default and reject a key that is present but
 * null. Builder stores only what its setters were given. toBundle and toSavedStateHandle write
 * both keys back out and put the same defaults in place of absent ones, so each reader round-trips
 * with either writer.
 */
package com.alneria;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CaptchaFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to a String value; every reader casts on get, so only strings may be
     * stored here.
     */
    private final HashMap arguments = new HashMap();

    private CaptchaFragmentArgs() {
    }

    /**
     * Copies the given map instead of keeping it, so a Builder that changes after build cannot
     * alter the instance it built.
     */
    private CaptchaFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    public static CaptchaFragmentArgs fromBundle(Bundle bundle) {
        CaptchaFragmentArgs captchaFragmentArgs = new CaptchaFragmentArgs();
        // Set before any get so the bundle unparcels its contents with this class's loader.
        bundle.setClassLoader(CaptchaFragmentArgs.class.getClassLoader());
        // A key that exists with a null value throws, while a missing key falls back to the
        // default; either way both keys end up in the map.
        if (bundle.containsKey("phone_number")) {
            String phoneNumber = bundle.getString("phone_number");
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            captchaFragmentArgs.arguments.put("phone_number", phoneNumber);
        } else {
            captchaFragmentArgs.arguments.put("phone_number", "09123456789");
        }
        if (bundle.containsKey("type")) {
            String type = bundle.getString("type");
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            captchaFragmentArgs.arguments.put("type", type);
        } else {
            captchaFragmentArgs.arguments.put("type", "verify");
        }
        return captchaFragmentArgs;
    }

    /**
     * Follows the same rules as fromBundle; a stored value that is not a String fails the cast
     * with ClassCastException.
     */
    public static CaptchaFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        CaptchaFragmentArgs captchaFragmentArgs = new CaptchaFragmentArgs();
        if (savedStateHandle.contains("phone_number")) {
            String phoneNumber = (String) savedStateHandle.get("phone_number");
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            captchaFragmentArgs.arguments.put("phone_number", phoneNumber);
        } else {
            captchaFragmentArgs.arguments.put("phone_number", "09123456789");
        }
        if (savedStateHandle.contains("type")) {
            String type = (String) savedStateHandle.get("type");
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            captchaFragmentArgs.arguments.put("type", type);
        } else {
            captchaFragmentArgs.arguments.put("type", "verify");
        }
        return captchaFragmentArgs;
    }

    /**
     * Returns null when the map lacks the key, which happens only for instances built from a
     * Builder that never set it.
     */
    public String getPhoneNumber() {
        return (String) this.arguments.get("phone_number");
    }

    public String getType() {
        return (String) this.arguments.get("type");
    }

    /**
     * Always writes both keys, so an instance from an empty Builder produces the same bundle as
     * one that holds the defaults.
     */
    public Bundle toBundle() {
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

    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle savedStateHandle = new SavedStateHandle();
        if (this.arguments.containsKey("phone_number")) {
            savedStateHandle.set("phone_number", (String) this.arguments.get("phone_number"));
        } else {
            savedStateHandle.set("phone_number", "09123456789");
        }
        if (this.arguments.containsKey("type")) {
            savedStateHandle.set("type", (String) this.arguments.get("type"));
        } else {
            savedStateHandle.set("type", "verify");
        }
        return savedStateHandle;
    }

    /**
     * Each key's presence is compared before its value, so an instance missing phone_number
     * differs from one holding the default, even though their toBundle output is the same.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CaptchaFragmentArgs captchaFragmentArgs = (CaptchaFragmentArgs) obj;
        if (this.arguments.containsKey("phone_number") != captchaFragmentArgs.arguments.containsKey("phone_number")) {
            return false;
        }
        if (getPhoneNumber() == null ? captchaFragmentArgs.getPhoneNumber() != null : !getPhoneNumber().equals(captchaFragmentArgs.getPhoneNumber())) {
            return false;
        }
        if (this.arguments.containsKey("type") != captchaFragmentArgs.arguments.containsKey("type")) {
            return false;
        }
        return getType() == null ? captchaFragmentArgs.getType() == null : getType().equals(captchaFragmentArgs.getType());
    }

    @Override
    public int hashCode() {
        // Folds both values with multiplier 31, with null counting as 0; if both are null the
        // result is (0 + 31) * 31 + 0 = 961.
        return (((getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0) + 31) * 31) + (getType() != null ? getType().hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CaptchaFragmentArgs{phoneNumber=" + getPhoneNumber() + ", type=" + getType() + "}";
    }

    /**
     * A mutable builder that records only the arguments set on it; defaults are applied only when
     * the built instance is written out.
     */
    public static final class Builder {
        private final HashMap arguments;

        public Builder() {
            this.arguments = new HashMap();
        }

        /**
         * Starts from a copy of the source instance's map, so setters here leave that instance
         * unchanged.
         */
        public Builder(CaptchaFragmentArgs captchaFragmentArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(captchaFragmentArgs.arguments);
        }

        public CaptchaFragmentArgs build() {
            return new CaptchaFragmentArgs(this.arguments);
        }

        /**
         * Rejects null at once so the map never holds a null phone number, and returns this so
         * calls can chain.
         */
        public Builder setPhoneNumber(String phoneNumber) {
            if (phoneNumber == null) {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("phone_number", phoneNumber);
            return this;
        }

        public Builder setType(String type) {
            if (type == null) {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("type", type);
            return this;
        }

        /**
         * Reads the builder's own map, so it returns null for a key that was never set, not the
         * default.
         */
        public String getPhoneNumber() {
            return (String) this.arguments.get("phone_number");
        }

        public String getType() {
            return (String) this.arguments.get("type");
        }
    }
}
