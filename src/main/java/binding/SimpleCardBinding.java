/*
 * Binds a card layout that needs a title label, a main image and a positive button, keeping them
 * and the root CardView in public final fields. bind searches for the three children in that order
 * and throws at the first one missing.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

public final class SimpleCardBinding implements ViewBinding {
    public final CardView rootView;
    public final TextView titleLabel;
    public final AppCompatImageView mainImage;
    public final AppCompatButton positiveButton;

    /**
     * Parameters arrive as card, title, image, button, and each is stored in its matching field.
     */
    public SimpleCardBinding(CardView cardView, TextView textView, AppCompatImageView appCompatImageView, AppCompatButton appCompatButton) {
        this.rootView = cardView;
        this.mainImage = appCompatImageView;
        this.positiveButton = appCompatButton;
        this.titleLabel = textView;
    }

    public static SimpleCardBinding bind(View view) {
        // i always holds the last ID searched, so the exception names the first absent view; for
        // example, if main_image is missing, i is main_image and the button is never searched.
        int i = ViewIds.lbl_title;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ViewIds.main_image;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
            if (appCompatImageView != null) {
                i = ViewIds.positive_button;
                AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, i);
                if (appCompatButton != null) {
                    // This assumes the passed view is itself a CardView; otherwise the cast throws
                    // ClassCastException.
                    return new SimpleCardBinding((CardView) view, textView, appCompatImageView, appCompatButton);
                }
            }
        }
        // This line is reached only after a null lookup, and it reports the resource name of i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }
}
