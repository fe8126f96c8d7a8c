/*
 * Holds the post-detail screen's views and fills in the title from a PostDetailViewModel.
 * setViewModel stores the model and requests a rebind. executeBindings registers the model's
 * selectedProperty LiveData through observeLiveData and writes the current post's article title.
 * The body text and author image are bound nowhere here, so the fragment fills them itself.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.alneria.PostDetailViewModel;
import com.alneria.PostsProperty;
import com.alneria.R;

public class FragmentPostDetailBinding extends ViewDataBinding {
    public final ImageView imageViewAuthor;
    public final TextView textViewDetailBody;
    public final TextView textViewDetailTitle;
    private PostDetailViewModel viewModel;

    private FragmentPostDetailBinding(View root) {
        super(root);
        this.imageViewAuthor = root.findViewById(R.id.imageViewAuthor);
        this.textViewDetailBody = root.findViewById(R.id.textViewDetailBody);
        this.textViewDetailTitle = root.findViewById(R.id.textViewDetailTitle);
    }

    public static FragmentPostDetailBinding inflate(LayoutInflater inflater) {
        return new FragmentPostDetailBinding(inflater.inflate(R.layout.fragment_post_detail, null, false));
    }

    public PostDetailViewModel getViewModel() {
        return this.viewModel;
    }

    public void setViewModel(PostDetailViewModel viewModel) {
        this.viewModel = viewModel;
        requestRebind();
    }

    /**
     * android:text="@{viewModel.selectedProperty.articleTitle}"; a null anywhere gives no text.
     */
    @Override
    protected void executeBindings() {
        LiveData<PostsProperty> selectedProperty = this.viewModel != null ? this.viewModel.getSelectedProperty() : null;
        observeLiveData(selectedProperty);
        // The value is read at rebind time. A LiveData that holds no post yet gives null here, and
        // setText(null) leaves the title empty.
        PostsProperty property = selectedProperty != null ? selectedProperty.getValue() : null;
        this.textViewDetailTitle.setText(property != null ? property.getArticleTitle() : null);
    }
}
