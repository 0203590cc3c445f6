package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalrozo.beam.subscription.ui.views.SelectionButton;

/** The views of subscription_product_selection: one plan's selection button. */
public final class SubscriptionItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final SelectionButton selectionButton;

  private SubscriptionItemBinding(ConstraintLayout rootView, SelectionButton selectionButton) {
    this.rootView = rootView;
    this.selectionButton = selectionButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SubscriptionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(app.subscription.res.LayoutIds.subscription_product_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubscriptionItemBinding bind(View rootView) {
    SelectionButton selectionButton = ViewBindings.findChildViewById(rootView, app.subscription.res.ViewIds.selectionButton);
    if (selectionButton == null) {
      throw new NullPointerException("Missing required view with ID: selectionButton");
    }
    return new SubscriptionItemBinding((ConstraintLayout) rootView, selectionButton);
  }
}
