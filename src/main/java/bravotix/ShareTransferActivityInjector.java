/*
 * Declares a single inject method that takes a ShareTransferActivity instance.
 */
package bravotix;

import com.zalrozo.beam.share.presentation.activity.ShareTransferActivity;

public interface ShareTransferActivityInjector {
    void inject(ShareTransferActivity instance);
}
