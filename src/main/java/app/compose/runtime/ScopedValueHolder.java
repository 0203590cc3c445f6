/*
 * Reads and writes both compare the current thread's id with the main thread's id before choosing
 * where the value lives. Writes from other threads are serialized on lock: an existing key is
 * overwritten in place, and otherwise a new map containing the key is published through the
 * AtomicReference. Reads take no lock and look up whichever map is current.
 */
package app.compose.runtime;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

// The main thread's value lives in a plain field, other threads' values in a copy-on-write map
public final class ScopedValueHolder {
    public Object mainThreadValue;
    public final AtomicReference state = new AtomicReference<>(EmptyStateMapHolder.getEmptyMap());
    public final Object lock = new Object();

    public final Object read() {
        long threadId = ThreadIdProvider.currentThreadId();
        if (threadId == MainThreadHolder.getMainThreadId()) {
            return this.mainThreadValue;
        }
        return ((SortedLongMap) this.state.get()).get(threadId);
    }

    public final void write(Object value) {
        long threadId = ThreadIdProvider.currentThreadId();
        if (threadId == MainThreadHolder.getMainThreadId()) {
            this.mainThreadValue = value;
            return;
        }
        synchronized (this.lock) {
            AtomicReference atomicReference = this.state;
            SortedLongMap sortedLongMap = (SortedLongMap) atomicReference.get();
            // setIfPresent changes the current map's values array directly, so no swap is needed;
            // only a key seen for the first time needs the copy that put builds.
            if (!sortedLongMap.setIfPresent(threadId, value)) {
                atomicReference.set(sortedLongMap.put(threadId, value));
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
