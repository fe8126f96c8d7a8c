/*
 * Binds one row of the post list to a PostsProperty. setProperty stores the post and requests a
 * rebind. executeBindings then writes the post's article title to the text view and passes its
 * image to BindingAdapterKt.bindImage. Calling setProperty again points the same binding at
 * another post.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alneria.BindingAdapterKt;
import com.alneria.PostsProperty;
import com.alneria.R;

public class PostRowItemBinding extends ViewDataBinding {
    public final ImageView imageViewPost;
    public final TextView textViewdetail;
    private PostsProperty property;

    private PostRowItemBinding(View root) {
        super(root);
        this.imageViewPost = root.findViewById(R.id.imageViewPost);
        this.textViewdetail = root.findViewById(R.id.textViewdetail);
    }

    public static PostRowItemBinding inflate(LayoutInflater inflater) {
        return new PostRowItemBinding(inflater.inflate(R.layout.post_row_item, null, false));
    }

    public PostsProperty getProperty() {
        return this.property;
    }

    public void setProperty(PostsProperty property) {
        this.property = property;
        requestRebind();
    }

    /**
     * android:text="@{property.articleTitle}" and imageUrl="@{property.image}".
     */
    @Override
    protected void executeBindings() {
        // A null property clears the title and passes null to bindImage, so a row set back to null
        // keeps no old title.
        this.textViewdetail.setText(this.property != null ? this.property.getArticleTitle() : null);
        BindingAdapterKt.bindImage(this.imageViewPost, this.property != null ? this.property.getImage() : null);
    }
}
