/*
 * Lazily calls the wrapped provider and caches its result with double-checked locking on a
 * volatile field.
 */
package injection.components;

import internal.ComponentManager;

public final class SingletonProvider implements ComponentManager {

    public final Object lock = new Object();

    public final Provider provider;

    public volatile Object value;

    public SingletonProvider(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object getComponent() {
        // A null result isn't cached, so the provider is called again on the next request.
        if (value == null) {
            synchronized (lock) {
                if (value == null) {
                    value = provider.get();
                }
            }
        }
        return value;
    }
}
