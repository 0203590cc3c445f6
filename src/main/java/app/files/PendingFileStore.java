package app.files;

import java.util.List;

/**
 * Keeps two item lists, pending and selected, each with its own getter and setter.
 */
public interface PendingFileStore {

    List getPendingItems();

    void setPendingItems(List items);

    List getSelectedItems();

    void setSelectedItems(List items);

    void clearPending();
}
