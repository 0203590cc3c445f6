/*
 * Contract for injecting dependencies into a given StorageActivity instance.
 */
package app.storage4;

import com.zalrozo.beam.melnolia.presentation.activity.StorageActivity;

public interface StorageMembersInjector {
    void injectInto(StorageActivity activity);
}
