/*
 * Holds the home screen's views and keeps its post list in step with a PostsViewModel.
 * setViewModel stores the model and requests a rebind. executeBindings then registers the model's
 * property LiveData through observeLiveData and passes its current list to
 * BindingAdapterKt.bindRecyclerView. The banner, gift card and loader views are bound to nothing
 * here, so the fragment wires them by hand.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.alneria.BindingAdapterKt;
import com.alneria.PostsProperty;
import com.alneria.PostsViewModel;
import com.alneria.R;

import java.util.List;

public class FragmentHomeBinding extends ViewDataBinding {
    public final ImageView bottomBannerImageview;
    public final FrameLayout bottomBannerView;
    public final FrameLayout giftCardView;
    public final RecyclerView recyclerView;
    public final RecyclerView recyclerViewLoader;
    private PostsViewModel viewModel;

    private FragmentHomeBinding(View root) {
        super(root);
        this.bottomBannerImageview = root.findViewById(R.id.bottom_banner_Imageview);
        this.bottomBannerView = root.findViewById(R.id.bottom_banner_view);
        this.giftCardView = root.findViewById(R.id.giftCardView);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.recyclerViewLoader = root.findViewById(R.id.recyclerViewLoader);
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        return new FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, null, false));
    }

    public PostsViewModel getViewModel() {
        return this.viewModel;
    }

    public void setViewModel(PostsViewModel viewModel) {
        this.viewModel = viewModel;
        requestRebind();
    }

    /**
     * listData="@{viewModel.property}". Skipped without a view model, since bindRecyclerView
     * needs the adapter that the fragment sets after setViewModel.
     */
    @Override
    protected void executeBindings() {
        // A missing view model and a present one both lead to a single property value, so
        // observeLiveData is called on every rebind, with null when there is no model.
        LiveData<List<PostsProperty>> property = this.viewModel != null ? this.viewModel.getProperty() : null;
        observeLiveData(property);
        if (property != null) {
            // This passes the LiveData's current value, which can still be null before the first
            // load arrives.
            BindingAdapterKt.bindRecyclerView(this.recyclerView, property.getValue());
        }
    }
}
