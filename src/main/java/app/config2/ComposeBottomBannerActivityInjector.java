/*
 * Declares the single inject method for ComposeBottomBannerActivity.
 */
package app.config2;

import com.zalrozo.beam.resources.activity.ComposeBottomBannerActivity;

public interface ComposeBottomBannerActivityInjector {
    void inject(ComposeBottomBannerActivity adActivity);
}
