package no;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** The views of fragment_subscription: the ComposeView the subscription screen draws in. */
public final class SubscriptionBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ComposeView composeView;

  private SubscriptionBinding(FrameLayout rootView, ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static SubscriptionBinding bind(View rootView) {
    ComposeView composeView = ViewBindings.findChildViewById(rootView, app.subscription.R.id.composeView);
    if (composeView == null) {
      throw new NullPointerException("Missing required view with ID: composeView");
    }
    return new SubscriptionBinding((FrameLayout) rootView, composeView);
  }
}
