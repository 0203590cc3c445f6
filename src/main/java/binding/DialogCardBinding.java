/*
 * Binds a dialog card layout by finding its six required child views by ID and keeping them, with
 * the root card, in public final fields. bind looks up each child in a fixed order and stops at
 * the first one missing, throwing with that view's resource name. When all six are found, it casts
 * the given view to MaterialCardView and builds the binding from it.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources3.ViewIds;

public final class DialogCardBinding implements ViewBinding {
    public final AppCompatImageView crossImage;
    public final TextView descriptionLabel;
    public final AppCompatImageView mainImage;
    public final AppCompatButton negativeButton;
    public final AppCompatButton positiveButton;
    public final MaterialCardView rootView;
    public final TextView titleLabel;

    /**
     * Parameters arrive in a different order from the field declarations, but each is assigned to
     * the field of the same name.
     */
    public DialogCardBinding(MaterialCardView rootView, AppCompatImageView crossImage,
                             TextView descriptionLabel, TextView titleLabel,
                             AppCompatImageView mainImage, AppCompatButton negativeButton,
                             AppCompatButton positiveButton) {
        this.rootView = rootView;
        this.crossImage = crossImage;
        this.descriptionLabel = descriptionLabel;
        this.titleLabel = titleLabel;
        this.mainImage = mainImage;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    /**
     * The lookups run as cross image, description, title, main image, negative button, then
     * positive button; the first null ends the chain, so the views after it are never searched.
     */
    public static DialogCardBinding bind(View view) {
        // missingId is updated before each lookup, so at the throw it holds the view that was
        // absent; for example, if the title lookup returns null, missingId is lbl_title and the
        // message names that view.
        int missingId = ViewIds.cross_image;

        final AppCompatImageView crossImage = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
        if (crossImage != null) {
            missingId = ViewIds.lbl_description;
            final TextView descriptionLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (descriptionLabel != null) {
                missingId = ViewIds.lbl_title;
                final TextView titleLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
                if (titleLabel != null) {
                    missingId = ViewIds.main_image;
                    final AppCompatImageView mainImage = (AppCompatImageView) ViewBindings.findChildViewById(view, missingId);
                    if (mainImage != null) {
                        missingId = ViewIds.negative_button;
                        final AppCompatButton negativeButton = (AppCompatButton) ViewBindings.findChildViewById(view, missingId);
                        if (negativeButton != null) {
                            missingId = ViewIds.positive_button;
                            final AppCompatButton positiveButton = (AppCompatButton) ViewBindings.findChildViewById(view, missingId);
                            if (positiveButton != null) {
                                // This assumes the bound view itself is a MaterialCardView; any
                                // other root type throws ClassCastException here.
                                return new DialogCardBinding((MaterialCardView) view, crossImage,
                                        descriptionLabel, titleLabel, mainImage, negativeButton,
                                        positiveButton);
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only after a lookup returned null, and the message appends the
        // resource name looked up from missingId.
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Returns the card passed to the constructor, narrowed to MaterialCardView.
     */
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }
}
