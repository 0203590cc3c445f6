/*
 * Wraps one view as a binding whose only named view is a FragmentContainerView. inflate creates
 * that view and passes it to bind, which checks it for null and casts it, so the root and
 * fragmentContainerView are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import app.ui.fragment.LayoutIds;

public final class FragmentContainerBinding implements ViewBinding {

    @NonNull
    public final FragmentContainerView rootView;
    @NonNull
    public final FragmentContainerView fragmentContainerView;

    public FragmentContainerBinding(@NonNull FragmentContainerView rootView, @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
    }

    /**
     * The layout is always inflated unattached and then added by hand when attachToParent is true.
     * So parent may be null only when attachToParent is false; with true and a null parent,
     * addView throws.
     */
    public static FragmentContainerBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
        final View inflateView = inflater.inflate(LayoutIds.layout_container, parent, false);
        if (attachToParent) {
            parent.addView(inflateView);
        }
        return bind(inflateView);
    }

    public static FragmentContainerBinding bind(final View view) {
        // A null view fails here with a message naming rootView, before any cast is tried.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // A view of any other type fails with ClassCastException rather than a missing-view error.
        final FragmentContainerView fragmentContainerView = (FragmentContainerView)view;
        // The same instance fills both fields, because the bound view is itself the container.
        return new FragmentContainerBinding(fragmentContainerView, fragmentContainerView);
    }

    @NonNull
    @Override
    public FragmentContainerView getRoot() {
        return rootView;
    }
}
