/*
 * Holds typed references to the views of a subscription features screen whose top view is a
 * NestedScrollView. The static bind method looks up eleven required children in a fixed order and
 * throws on the first one missing. On success it builds the binding with the root cast to
 * NestedScrollView, and it also stores that root as scroll, so rootView and scroll are one object.
 * The constructor checks nothing, so only bind guarantees that every field is non-null.
 */
package app.subscription.ui2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.ViewIds;
import com.zalrozo.beam.subscription.ui.legacy.views.BuySubscriptionButton;
import com.zalrozo.beam.subscription.ui.legacy.views.SubscriptionGenericDetails;
import com.zalrozo.beam.subscription.ui.legacy.views.TitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionFeaturesBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final BuySubscriptionButton buySubscription;

  public final ComposeView featuresView;

  public final SubscriptionGenericDetails genericDetails;

  public final Guideline guideline;

  public final Guideline guideline2;

  public final ImageView icClose;

  public final AppCompatTextView lblSkip;

  public final RecyclerView productSelectionList;

  public final ConstraintLayout progress;

  /**
   * When built by bind, this is the same object as rootView, because bind passes the cast root for
   * both.
   */
  public final NestedScrollView scroll;

  public final FrameLayout skipLayout;

  public final TitleView titleView;

  /**
   * Accepts any values, null included, without checks; a caller that skips bind must supply
   * complete views itself.
   */
  public SubscriptionFeaturesBinding(NestedScrollView rootView,
      BuySubscriptionButton buySubscription, ComposeView featuresView,
      SubscriptionGenericDetails genericDetails, Guideline guideline,
      Guideline guideline2, ImageView icClose,
      AppCompatTextView lblSkip, RecyclerView productSelectionList,
      ConstraintLayout progress, NestedScrollView scroll,
      FrameLayout skipLayout, TitleView titleView) {
    this.rootView = rootView;
    this.buySubscription = buySubscription;
    this.featuresView = featuresView;
    this.genericDetails = genericDetails;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.icClose = icClose;
    this.lblSkip = lblSkip;
    this.productSelectionList = productSelectionList;
    this.progress = progress;
    this.scroll = scroll;
    this.skipLayout = skipLayout;
    this.titleView = titleView;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a NestedScrollView, since two casts below rely on it. A root
   * that is not a ViewGroup makes every child search return null, so the first lookup fails and
   * the error names the buySubscription id.
   */
  public static SubscriptionFeaturesBinding bind(View rootView) {
    // A missing view breaks out of the block to the error below, keeping its id.
    int id;
    missingId: {
      id = ViewIds.buySubscription;
      BuySubscriptionButton buySubscription = ViewBindings.findChildViewById(rootView, id);
      if (buySubscription == null) {
        break missingId;
      }

      id = ViewIds.featuresView;
      ComposeView featuresView = ViewBindings.findChildViewById(rootView, id);
      if (featuresView == null) {
        break missingId;
      }

      id = ViewIds.genericDetails;
      SubscriptionGenericDetails genericDetails = ViewBindings.findChildViewById(rootView, id);
      if (genericDetails == null) {
        break missingId;
      }

      id = ViewIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ViewIds.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = ViewIds.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = ViewIds.lblSkip;
      AppCompatTextView lblSkip = ViewBindings.findChildViewById(rootView, id);
      if (lblSkip == null) {
        break missingId;
      }

      id = ViewIds.productSelectionList;
      RecyclerView productSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (productSelectionList == null) {
        break missingId;
      }

      id = ViewIds.progress;
      ConstraintLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The scroll view is the root itself, and findChildViewById searches only below the root, so
      // this takes it by cast instead of a lookup. A wrong root type throws ClassCastException
      // here, before the last two lookups run.
      NestedScrollView scroll = (NestedScrollView) rootView;

      id = ViewIds.skip_layout;
      FrameLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLayout == null) {
        break missingId;
      }

      id = ViewIds.titleView;
      TitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as scroll, matching the constructor's argument
      // order.
      return new SubscriptionFeaturesBinding((NestedScrollView) rootView, buySubscription,
          featuresView, genericDetails, guideline, guideline2, icClose, lblSkip,
          productSelectionList, progress, scroll, skipLayout, titleView);
    }
    // Example: with every view present except lblSkip, id still holds ViewIds.lblSkip, so the
    // message carries that view's full resource name. getResourceName can itself throw if the id
    // is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
