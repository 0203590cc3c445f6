/*
 * Contract for injecting dependencies into a given CloneTransferActivity instance.
 */
package app.clone;

import com.zalrozo.beam.clone.presentation.activity.CloneTransferActivity;

public interface CloneTransferMembersInjector {
    void injectInto(CloneTransferActivity activity);
}
