/*
 * Holds two mutable lists of media entities, pending and selected, with getters, setters and a
 * call that clears the pending list.
 */
package app.files;

import java.util.List;

import com.zalrozo.storage.engine.api.old.model.MediaEntity;

public interface PendingFileStore {

    List<MediaEntity> getPendingItems();

    void setPendingItems(List<MediaEntity> items);

    List<MediaEntity> getSelectedItems();

    void setSelectedItems(List<MediaEntity> items);

    void clearPending();
}
