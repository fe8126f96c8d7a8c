/*
 * Holds typed references to the land screen's views: the WebView that shows the page, a progress
 * bar, a connection text bar and a SwipeRefreshLayout. inflate builds fragment_land without a
 * parent, and the constructor finds each view once by id. No expressions are bound, so
 * executeBindings is empty and the fragment drives every one of these views itself.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alneria.R;

public class FragmentLandBinding extends ViewDataBinding {
    public final TextView connectionBarWebView;
    public final WebView landUrlShow;
    public final ProgressBar progressBarWebView;
    public final SwipeRefreshLayout swipeRefreshLayout;

    private FragmentLandBinding(View root) {
        super(root);
        this.connectionBarWebView = root.findViewById(R.id.connectionBarWebView);
        this.landUrlShow = root.findViewById(R.id.land_url_show);
        this.progressBarWebView = root.findViewById(R.id.progressBarWebView);
        this.swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
    }

    public static FragmentLandBinding inflate(LayoutInflater inflater) {
        return new FragmentLandBinding(inflater.inflate(R.layout.fragment_land, null, false));
    }

    @Override
    protected void executeBindings() {
    }
}
