/*
 * Immutable wrapper that carries a single Serializer as its key.
 */
package injection.support;

import app.serialization.Serializer;

public final class KeyHolder {

    public final Serializer key;

    public KeyHolder(
        Serializer key
    ) {
        this.key = key;
    }

}
