/*
 * Wraps a fragment's context so that LayoutInflater requests return an inflater cloned into this
 * wrapper, while all other system services come from the base context. Both constructors subscribe
 * lifecycleObserver to the fragment's lifecycle.
 */
package injection.components;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import internal.Preconditions;

public final class FragmentContextWrapper extends ContextWrapper {

    public Fragment fragment;
    /**
     * Set only by the LayoutInflater constructor; otherwise it is filled lazily from the base
     * context on the first inflater request.
     */
    public LayoutInflater baseInflater = null;

    public LayoutInflater inflater;

    // Drops the fragment and inflater references once the fragment is destroyed.
    public final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                FragmentContextWrapper.this.fragment = null;
                FragmentContextWrapper.this.baseInflater = null;
                FragmentContextWrapper.this.inflater = null;
            }

        }
    };

    public FragmentContextWrapper(Context context, Fragment fragment) {
        super(Preconditions.requireNonNull(context));
        this.fragment =
            Preconditions.requireNonNull(fragment);
        fragment.getLifecycle().addObserver(this.lifecycleObserver);
    }


    public FragmentContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
        // The inflater's own context, which must be non-null, becomes the base context. The
        // inflater is kept so getSystemService clones it instead of fetching one from the base.
        super(Preconditions.requireNonNull(Preconditions.requireNonNull(baseInflater).getContext()));
        this.baseInflater = baseInflater;
        this.fragment =
            Preconditions.requireNonNull(fragment);
        fragment.getLifecycle().addObserver(this.lifecycleObserver);
    }

    @Override
    public Object getSystemService(String name) {
        // The inflater is created on first request and then reused; cloning it into this wrapper
        // gives views it inflates this context. After ON_DESTROY both fields are null, so a later
        // request fetches a fresh inflater from the base context and clones it again.
        if ("layout_inflater".equals(name)) {
            if (inflater == null) {
                if (baseInflater == null) {
                    baseInflater =
                        (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
                }
                inflater = baseInflater.cloneInContext(this);
            }
            return inflater;
        } else {
            return getBaseContext().getSystemService(name);
        }
    }


}
