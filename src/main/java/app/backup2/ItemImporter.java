package app.backup2;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ItemImporter {
    /**
     * Suspending call; this interface does not fix the list's element type.
     */
    Object importItems(List list, Continuation continuation);
}
