/*
 * Builds the navigation directions for the three actions leaving the home screen. The
 * network-status and gift actions carry no arguments, so they are plain ActionOnlyNavDirections.
 * The post-detail action carries one required PostsProperty. A caller hands the result to a
 * NavController, which reads getActionId for the destination and getArguments for the Bundle.
 * PostDetailFragmentArgs.fromBundle reads the same "selectedProperty" key back on the receiving
 * side.
 */
package com.alneria;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class HomeFragmentDirections {
    private HomeFragmentDirections() {
    }

    public static NavDirections actionHomeFragmentToNetworkStatusFragment() {
        return new ActionOnlyNavDirections(R.id.action_homeFragment_to_networkStatusFragment);
    }

    public static ActionHomeFragmentToPostDetailFragment actionHomeFragmentToPostDetailFragment(PostsProperty selectedProperty) {
        return new ActionHomeFragmentToPostDetailFragment(selectedProperty);
    }

    public static NavDirections actionHomeFragmentToGiftFragment() {
        return new ActionOnlyNavDirections(R.id.action_homeFragment_to_giftFragment);
    }

    public static class ActionHomeFragmentToPostDetailFragment implements NavDirections {
        private final HashMap arguments;

        @Override // androidx.navigation.NavDirections
        public int getActionId() {
            return R.id.action_homeFragment_to_postDetailFragment;
        }

        /**
         * The null check comes before anything is stored, so a post-detail direction without a
         * post is never built. The key must match the one PostDetailFragmentArgs.fromBundle
         * requires.
         */
        private ActionHomeFragmentToPostDetailFragment(PostsProperty selectedProperty) {
            this.arguments = new HashMap();
            if (selectedProperty == null) {
                throw new IllegalArgumentException("Argument \"selectedProperty\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("selectedProperty", selectedProperty);
        }

        @Override // androidx.navigation.NavDirections
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // A new Bundle is made on each call, so a caller that changes one returned Bundle does
            // not change the stored argument. putParcelable accepting the value shows that
            // PostsProperty is Parcelable.
            bundle.putParcelable("selectedProperty", (PostsProperty) this.arguments.get("selectedProperty"));
            return bundle;
        }
    }
}
