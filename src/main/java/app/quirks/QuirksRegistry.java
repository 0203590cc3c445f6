package app.quirks;

import logging.CameraLog;

import quirk.CameraQuirk;
import quirk.QuirkConfig;
import quirk.QuirkConfigHolder;
import quirk.QuirkSet;

import executor.CameraExecutors;

/**
 * The quirks available to the device, rebuilt each time the observed quirk settings are
 * delivered.
 *
 * @see QuirkSet
 */
public abstract class QuirksRegistry {

    /**
     * Volatile because the observer writes it on the executor thread while getters read it from
     * any thread. It stays null until the observer first runs.
     */
    public static volatile QuirkSet deviceQuirks;

    static {
        // Each delivery builds a new set and swaps it in whole, so readers never see a half-built
        // set.
        QuirkConfigHolder.getInstance().observe(CameraExecutors.defaultExecutor(), input -> {
            deviceQuirks = new QuirkSet(QuirkListFactory.createQuirks(input));
            CameraLog.log("DeviceQuirks", "core DeviceQuirks = " + QuirkSet.describe(deviceQuirks));
        });
    }

    /**
     * Call only after the first delivery; before that deviceQuirks is null and this throws
     * NullPointerException.
     */
    public static CameraQuirk getQuirk(Class quirk) {
        return deviceQuirks.get(quirk);
    }

    public static QuirkSet getDeviceQuirks() {
        return deviceQuirks;
    }
}
