// A stand-in for androidx.databinding's runtime, written for this app: it keeps only the part of
// ViewDataBinding that this app's binding classes and fragments use.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Bound expressions run in executeBindings. A rebind is posted to the main thread, as data binding
 * defers it, so it runs after the fragment's onCreateView has set up its views and adapters;
 * executePendingBindings runs a pending one at once.
 */
public abstract class ViewDataBinding {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final View root;
    private final Runnable rebindRunnable = this::executePendingBindings;
    private final Observer<Object> liveDataObserver = value -> requestRebind();
    private LifecycleOwner lifecycleOwner;
    private LiveData<?> observedLiveData;
    private boolean pendingRebind;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return this.root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return this.lifecycleOwner;
    }

    /**
     * LiveData is observed only while an owner is set; a LiveData already observed moves to the
     * new owner.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        if (this.observedLiveData != null) {
            this.observedLiveData.removeObserver(this.liveDataObserver);
            if (lifecycleOwner != null) {
                this.observedLiveData.observe(lifecycleOwner, this.liveDataObserver);
            }
        }
        requestRebind();
    }

    public void executePendingBindings() {
        if (this.pendingRebind) {
            this.pendingRebind = false;
            executeBindings();
        }
    }

    protected abstract void executeBindings();

    /**
     * Posts one executePendingBindings for any number of requests until it runs.
     */
    protected void requestRebind() {
        if (!this.pendingRebind) {
            this.pendingRebind = true;
            HANDLER.post(this.rebindRunnable);
        }
    }

    /**
     * Rebinds whenever liveData changes. Each binding here observes at most one LiveData, so a new
     * one, or null, replaces the previous registration.
     */
    protected void observeLiveData(LiveData<?> liveData) {
        if (liveData == this.observedLiveData) {
            return;
        }
        if (this.observedLiveData != null) {
            this.observedLiveData.removeObserver(this.liveDataObserver);
        }
        this.observedLiveData = liveData;
        if (liveData != null && this.lifecycleOwner != null) {
            liveData.observe(this.lifecycleOwner, this.liveDataObserver);
        }
    }
}
