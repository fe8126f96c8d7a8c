/*
 * Holds typed references to the panel screen's three texts and keeps an AppViewModel. setViewModel
 * stores the model and requests a rebind, but executeBindings writes nothing. The texts therefore
 * change only when the fragment sets them, whatever the model holds.
 */
package com.alneria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alneria.AppViewModel;
import com.alneria.R;

public class FragmentPanlBinding extends ViewDataBinding {
    public final TextView textView;
    public final TextView textViewInCome;
    public final TextView updateTextView;
    private AppViewModel viewModel;

    private FragmentPanlBinding(View root) {
        super(root);
        this.textView = root.findViewById(R.id.textView);
        this.textViewInCome = root.findViewById(R.id.textViewInCome);
        this.updateTextView = root.findViewById(R.id.updateTextView);
    }

    public static FragmentPanlBinding inflate(LayoutInflater inflater) {
        return new FragmentPanlBinding(inflater.inflate(R.layout.fragment_panl, null, false));
    }

    /**
     * Returns whatever setViewModel last stored, or null if it was never called.
     */
    public AppViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Only stored: the layout binds no expression to it.
     */
    public void setViewModel(AppViewModel viewModel) {
        this.viewModel = viewModel;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
    }
}
