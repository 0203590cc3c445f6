/*
 * Holds typed references to the views of a legacy subscription screen rooted at a
 * NestedScrollView. The static bind method looks up eleven required children in a fixed order and
 * exits to an exception at the first one it does not find. Otherwise it builds the binding with
 * the root cast to NestedScrollView. The constructor stores whatever it receives, so only a
 * binding made by bind has fields known to be non-null.
 */
package app.subscription.ui2;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import app.resources6.ViewIds;
import com.zalrozo.beam.subscription.ui.legacy.views.SelectionButtonLegacy;
import com.zalrozo.beam.subscription.ui.legacy.views.SubscriptionGenericDetails;
import com.zalrozo.beam.subscription.ui.legacy.views.TitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SubscriptionLegacyBinding implements ViewBinding {
  public final NestedScrollView rootView;

  public final AppCompatTextView availableFeaturesLegacy;

  public final ComposeView featuresView;

  public final SubscriptionGenericDetails genericDetails;

  public final Guideline guideline;

  public final Guideline guideline2;

  public final ImageView icClose;

  public final ConstraintLayout progress;

  public final TitleView screenTitle;

  public final SelectionButtonLegacy selectionButton;

  public final SelectionButtonLegacy upgradePlanButton;

  public final AppCompatTextView youNowHaveAccess;

  /**
   * Arguments must keep the order of the fields that share a type, guideline before guideline2 and
   * selectionButton before upgradePlanButton. Swapped arguments still compile but bind each field
   * to the other view.
   */
  public SubscriptionLegacyBinding(NestedScrollView rootView,
      AppCompatTextView availableFeaturesLegacy, ComposeView featuresView,
      SubscriptionGenericDetails genericDetails, Guideline guideline,
      Guideline guideline2, ImageView icClose,
      ConstraintLayout progress, TitleView screenTitle,
      SelectionButtonLegacy selectionButton,
      SelectionButtonLegacy upgradePlanButton,
      AppCompatTextView youNowHaveAccess) {
    this.rootView = rootView;
    this.availableFeaturesLegacy = availableFeaturesLegacy;
    this.featuresView = featuresView;
    this.genericDetails = genericDetails;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.icClose = icClose;
    this.progress = progress;
    this.screenTitle = screenTitle;
    this.selectionButton = selectionButton;
    this.upgradePlanButton = upgradePlanButton;
    this.youNowHaveAccess = youNowHaveAccess;
  }

  @Override
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a NestedScrollView for the final cast. A root that is not a
   * ViewGroup yields null from every child search, so the error then names the
   * available_features_legacy id.
   */
  public static SubscriptionLegacyBinding bind(View rootView) {
    // A missing view breaks out of the block to the error below, keeping its id.
    int id;
    missingId: {
      // When several views are missing, the earliest lookup in this sequence decides which id the
      // exception reports.
      id = ViewIds.available_features_legacy;
      AppCompatTextView availableFeaturesLegacy = ViewBindings.findChildViewById(rootView, id);
      if (availableFeaturesLegacy == null) {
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

      id = ViewIds.progress;
      ConstraintLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.screen_title;
      TitleView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = ViewIds.selectionButton;
      SelectionButtonLegacy selectionButton = ViewBindings.findChildViewById(rootView, id);
      if (selectionButton == null) {
        break missingId;
      }

      id = ViewIds.upgradePlanButton;
      SelectionButtonLegacy upgradePlanButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradePlanButton == null) {
        break missingId;
      }

      id = ViewIds.you_now_have_access;
      AppCompatTextView youNowHaveAccess = ViewBindings.findChildViewById(rootView, id);
      if (youNowHaveAccess == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast is the last step that can throw,
      // with ClassCastException for a root of another type.
      return new SubscriptionLegacyBinding((NestedScrollView) rootView, availableFeaturesLegacy,
          featuresView, genericDetails, guideline, guideline2, icClose, progress, screenTitle,
          selectionButton, upgradePlanButton, youNowHaveAccess);
    }
    // Example: if only you_now_have_access is absent, ten lookups succeed and id holds
    // ViewIds.you_now_have_access, whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
