/*
 * Holds typed references to the views of one subscription purchase layout, so callers use fields
 * instead of repeated lookups. The static bind method checks five required child ids in a fixed
 * order, stops at the first one it does not find and throws. Otherwise it builds the binding with
 * the given root cast to ConstraintLayout. The constructor only stores what it receives, so only a
 * binding made by bind is known to have every field non-null.
 */
package app.subscription.ui2;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.ViewIds;
import com.zalrozo.beam.subscription.ui.legacy.views.SubscriptionGenericDetails;
import com.zalrozo.beam.subscription.ui.legacy.views.TitleView;
import com.zalrozo.beam.subscription.ui.legacy.views.TrialViewContainer;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionBuyBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final Button buySubscription;

  public final SubscriptionGenericDetails genericDetails;

  public final RecyclerView productSelectionList;

  public final TitleView screenTitle;

  public final TrialViewContainer trailViewContainer;

  public SubscriptionBuyBinding(ConstraintLayout rootView, Button buySubscription,
      SubscriptionGenericDetails genericDetails,
      RecyclerView productSelectionList, TitleView screenTitle,
      TrialViewContainer trailViewContainer) {
    this.rootView = rootView;
    this.buySubscription = buySubscription;
    this.genericDetails = genericDetails;
    this.productSelectionList = productSelectionList;
    this.screenTitle = screenTitle;
    this.trailViewContainer = trailViewContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, because the success path casts it.
   * findChildViewById searches only the root's descendants and returns null for a root that is not
   * a ViewGroup, so such a root fails at the first lookup and the error names the buySubscription
   * id.
   */
  public static SubscriptionBuyBinding bind(View rootView) {
    // A missing view breaks out of the block to the error below, keeping its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several views are missing: the earliest one
      // here wins.
      id = ViewIds.buySubscription;
      Button buySubscription = ViewBindings.findChildViewById(rootView, id);
      if (buySubscription == null) {
        break missingId;
      }

      id = ViewIds.genericDetails;
      SubscriptionGenericDetails genericDetails = ViewBindings.findChildViewById(rootView, id);
      if (genericDetails == null) {
        break missingId;
      }

      id = ViewIds.productSelectionList;
      RecyclerView productSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (productSelectionList == null) {
        break missingId;
      }

      id = ViewIds.screen_title;
      TitleView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = ViewIds.trailViewContainer;
      TrialViewContainer trailViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (trailViewContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException for a root
      // of another type.
      return new SubscriptionBuyBinding((ConstraintLayout) rootView, buySubscription,
          genericDetails, productSelectionList, screenTitle, trailViewContainer);
    }
    // Example: if genericDetails is present but productSelectionList is absent, id holds
    // ViewIds.productSelectionList and that resource name ends the message. getResourceName itself
    // throws if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
