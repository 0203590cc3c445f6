/*
 * Binds a ConstraintLayout root to its fragment container and progress frame. It looks each child
 * up by ID and, when one is absent, fails with that ID's resource name. The root also serves as
 * contentLayout, so rootView and contentLayout refer to one object.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.fragment.ViewIds;

public final class ProgressContainerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final FrameLayout progressLayout;

    /**
     * The parameters come in a different order from the field declarations: the root comes first
     * and the content layout last.
     */
    public ProgressContainerBinding(@NonNull ConstraintLayout rootView, @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout progressLayout, @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.progressLayout = progressLayout;
        this.contentLayout = contentLayout;
    }
    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressContainerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so after a break it holds the ID that was not found. For
        // example, if the container is found but the progress frame is not, the message names
        // progress_layout.
        missingId: {
            id = ViewIds.fragment_container_view;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = ViewIds.progress_layout;
            FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }

            // Nothing above checks the root's own type, so a root of another type throws
            // ClassCastException here.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            return new ProgressContainerBinding(contentLayout, fragmentContainer,
                    progressLayout, contentLayout);
        }
        // getResourceName turns the numeric ID into its name for the message. Reusing the label's
        // name for this variable is legal, because Java keeps labels in a separate namespace.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
