/*
 * Binds the single required child of a product selection row to a typed field. inflate builds the
 * layout from a fixed layout id, adds it to the parent only when asked, and then runs bind on the
 * inflated root. bind throws with the resource name if the child is absent.
 */
package app.subscription.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources6.LayoutIds;
import app.resources6.ViewIds;
import com.zalrozo.beam.subscription.ui.legacy.views.SelectionButtonLegacy;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionProductSelectionBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final SelectionButtonLegacy selectionButtonLegacy;

  public SubscriptionProductSelectionBinding(ConstraintLayout rootView,
      SelectionButtonLegacy selectionButtonLegacy) {
    this.rootView = rootView;
    this.selectionButtonLegacy = selectionButtonLegacy;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SubscriptionProductSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root, which bind needs; passing true
    // would return parent instead. Attaching separately keeps the right root, and parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.subscription_product_selection_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, because the success path casts it.
   */
  public static SubscriptionProductSelectionBinding bind(View rootView) {
    // A missing view breaks out of the block to the error below, keeping its id.
    int id;
    missingId: {
      id = ViewIds.selectionButtonLegacy;
      SelectionButtonLegacy selectionButtonLegacy = ViewBindings.findChildViewById(rootView, id);
      if (selectionButtonLegacy == null) {
        break missingId;
      }

      return new SubscriptionProductSelectionBinding((ConstraintLayout) rootView,
          selectionButtonLegacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
