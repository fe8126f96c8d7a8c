/*
 * Carries the two string arguments, phone_number and type, that a navigation destination receives,
 * and converts them between a Bundle, a SavedStateHandle and typed getters. fromBundle and
 * fromSavedStateHandle fill the backing map with either the supplied value or a fixed default
 * ("09123456789" or "verify"). Both reject a key that is present but holds null. toBundle and
 * toSavedStateHandle write the same defaults for any key missing from the map, which can only
 * happen for an instance built from a Builder whose setters were not all called. Builder copies an
 * existing instance's map so single values can be changed before build.
 */
package com.alneria;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class RegisterFragmentArgs implements NavArgs {
    /**
     * Uses the same key strings as the Bundle and holds only keys that were read or set, so
     * containsKey tells an explicit value apart from an absent one in equals.
     */
    private final HashMap arguments = new HashMap();

    private RegisterFragmentArgs() {
    }

    /**
     * Copies the entries into this instance's own map, so later Builder calls do not change an
     * instance that was already built.
     */
    private RegisterFragmentArgs(HashMap map) {
        this.arguments.putAll(map);
    }

    public static RegisterFragmentArgs fromBundle(Bundle bundle) {
        RegisterFragmentArgs registerFragmentArgs = new RegisterFragmentArgs();
        // Sets this class's loader on the bundle before any value is read, so unparceling resolves
        // classes through the app's loader.
        bundle.setClassLoader(RegisterFragmentArgs.class.getClassLoader());
        // An absent key falls back to the default in the else branch. A key that is present but
        // mapped to null is treated as a caller error and throws, rather than taking the default.
        if (bundle.containsKey("phone_number")) {
            String phoneNumber = bundle.getString("phone_number");
            if (phoneNumber != null) {
                registerFragmentArgs.arguments.put("phone_number", phoneNumber);
            } else {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
        } else {
            registerFragmentArgs.arguments.put("phone_number", "09123456789");
        }
        if (bundle.containsKey("type")) {
            String type = bundle.getString("type");
            if (type != null) {
                registerFragmentArgs.arguments.put("type", type);
            } else {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
        } else {
            registerFragmentArgs.arguments.put("type", "verify");
        }
        return registerFragmentArgs;
    }

    /**
     * Follows the same rules as fromBundle but reads from a SavedStateHandle. The cast throws
     * ClassCastException if a stored value is not a String.
     */
    public static RegisterFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        RegisterFragmentArgs registerFragmentArgs = new RegisterFragmentArgs();
        if (savedStateHandle.contains("phone_number")) {
            String phoneNumber = (String) savedStateHandle.get("phone_number");
            if (phoneNumber != null) {
                registerFragmentArgs.arguments.put("phone_number", phoneNumber);
            } else {
                throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
            }
        } else {
            registerFragmentArgs.arguments.put("phone_number", "09123456789");
        }
        if (savedStateHandle.contains("type")) {
            String type = (String) savedStateHandle.get("type");
            if (type != null) {
                registerFragmentArgs.arguments.put("type", type);
            } else {
                throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
            }
        } else {
            registerFragmentArgs.arguments.put("type", "verify");
        }
        return registerFragmentArgs;
    }

    @NonNull
    public String getPhoneNumber() {
        // Reads the map directly, so it returns null for an instance built from a Builder on which
        // setPhoneNumber was never called. Instances from the two static factories always hold a
        // value.
        return (String) this.arguments.get("phone_number");
    }

    @NonNull
    public String getType() {
        return (String) this.arguments.get("type");
    }

    @NonNull
    public Bundle toBundle() {
        // Both keys are always written, using the default when the map lacks one, so the resulting
        // bundle always has both entries.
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

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Mirrors toBundle, writing both keys with the same defaults.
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

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        RegisterFragmentArgs registerFragmentArgs = (RegisterFragmentArgs) obj;
        // Presence is compared before value. An instance from a bare Builder (no type key) is
        // unequal to one from fromBundle holding type "verify", even though both produce the same
        // bundle.
        if (this.arguments.containsKey("phone_number") != registerFragmentArgs.arguments.containsKey("phone_number")) {
            return false;
        }
        if (getPhoneNumber() != null ? !getPhoneNumber().equals(registerFragmentArgs.getPhoneNumber()) : registerFragmentArgs.getPhoneNumber() != null) {
            return false;
        }
        if (this.arguments.containsKey("type") != registerFragmentArgs.arguments.containsKey("type")) {
            return false;
        }
        if (getType() != null ? !getType().equals(registerFragmentArgs.getType()) : registerFragmentArgs.getType() != null) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the two values with a multiplier of 31 and a seed of 1. With both values null
        // it yields (0 + 31) * 31 + 0 = 961.
        return (((getPhoneNumber() != null ? getPhoneNumber().hashCode() : 0) + 31) * 31) + (getType() != null ? getType().hashCode() : 0);
    }

    public String toString() {
        return "RegisterFragmentArgs{phoneNumber=" + getPhoneNumber() + ", type=" + getType() + "}";
    }

    public static final class Builder {
        private final HashMap arguments;

        public Builder() {
            this.arguments = new HashMap();
        }

        /**
         * Starts from a copy of the given instance's map, so setters called here leave that
         * instance unchanged.
         */
        public Builder(@NonNull RegisterFragmentArgs registerFragmentArgs) {
            this.arguments = new HashMap();
            this.arguments.putAll(registerFragmentArgs.arguments);
        }

        @NonNull
        public RegisterFragmentArgs build() {
            return new RegisterFragmentArgs(this.arguments);
        }

        @NonNull
        public Builder setPhoneNumber(@NonNull String phoneNumber) {
            // Null is checked explicitly because the annotation is not enforced at runtime. A null
            // argument throws IllegalArgumentException and leaves the map unchanged.
            if (phoneNumber != null) {
                this.arguments.put("phone_number", phoneNumber);
                return this;
            }
            throw new IllegalArgumentException("Argument \"phone_number\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public Builder setType(@NonNull String type) {
            if (type != null) {
                this.arguments.put("type", type);
                return this;
            }
            throw new IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.");
        }

        @NonNull
        public String getPhoneNumber() {
            return (String) this.arguments.get("phone_number");
        }

        @NonNull
        public String getType() {
            return (String) this.arguments.get("type");
        }
    }
}
