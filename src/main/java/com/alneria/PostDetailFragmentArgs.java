/*
 * Reads the post-detail screen's argument back out of a navigation Bundle. fromBundle checks that
 * the selectedProperty key is present and holds a non-null PostsProperty, and getSelectedProperty
 * returns that value. It is the receiving half of the Bundle that HomeFragmentDirections builds.
 */
package com.alneria;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PostDetailFragmentArgs implements NavArgs {
    private final HashMap arguments = new HashMap();

    private PostDetailFragmentArgs() {
    }

    public static PostDetailFragmentArgs fromBundle(Bundle bundle) {
        PostDetailFragmentArgs postDetailFragmentArgs = new PostDetailFragmentArgs();
        // The class loader is set before getParcelable so that the app's PostsProperty class can
        // be found while the value is unparcelled.
        bundle.setClassLoader(PostDetailFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("selectedProperty")) {
            throw new IllegalArgumentException("Required argument \"selectedProperty\" is missing and does not have an android:defaultValue");
        }
        PostsProperty selectedProperty = (PostsProperty) bundle.getParcelable("selectedProperty");
        if (selectedProperty == null) {
            throw new IllegalArgumentException("Argument \"selectedProperty\" is marked as non-null but was passed a null value.");
        }
        postDetailFragmentArgs.arguments.put("selectedProperty", selectedProperty);
        return postDetailFragmentArgs;
    }

    public PostsProperty getSelectedProperty() {
        return (PostsProperty) this.arguments.get("selectedProperty");
    }
}
