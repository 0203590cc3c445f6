/*
 * Owns a ConcurrentHashMap; the static getMap returns that same instance.
 */
package injection.support;

import java.util.concurrent.ConcurrentHashMap;

public final class MapHolder {

    public final ConcurrentHashMap map = new ConcurrentHashMap();

    public static final ConcurrentHashMap getMap(MapHolder mapHolder) {
        return mapHolder.map;
    }
}
