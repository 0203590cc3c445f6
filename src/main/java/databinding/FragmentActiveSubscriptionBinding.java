package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** The views of fragment_active_subscription: the ComposeView the active-subscription screen draws in. */
public final class FragmentActiveSubscriptionBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ComposeView composeView;

  private FragmentActiveSubscriptionBinding(FrameLayout rootView, ComposeView composeView) {
    this.rootView = rootView;
    this.composeView = composeView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentActiveSubscriptionBinding bind(View rootView) {
    ComposeView composeView = ViewBindings.findChildViewById(rootView, app.subscription.R.id.composeView);
    if (composeView == null) {
      throw new NullPointerException("Missing required view with ID: composeView");
    }
    return new FragmentActiveSubscriptionBinding((FrameLayout) rootView, composeView);
  }
}
