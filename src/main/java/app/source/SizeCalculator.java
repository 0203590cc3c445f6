package app.source;

import app.ads2.AdModule;

public interface SizeCalculator {
    /**
     * Returns a size for one ad module as a long.
     */
    long calculateSize(AdModule adModule);
}
