/*
 * Contract for injecting dependencies into a given CloneMainActivity instance.
 */
package app.clone;

import com.zalrozo.beam.clone.presentation.activity.CloneMainActivity;

public interface CloneMainMembersInjector {
    void injectInto(CloneMainActivity activity);
}
