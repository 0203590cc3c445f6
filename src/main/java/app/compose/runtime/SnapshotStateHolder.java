/*
 * Base for disposable holders that expose their current snapshot StateRecord through
 * currentRecord.
 */
package app.compose.runtime;

import lifecycle.Disposable;
import snapshot.StateRecord;

public abstract class SnapshotStateHolder implements Disposable {
    public abstract StateRecord currentRecord();
}
