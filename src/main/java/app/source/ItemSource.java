package app.source;

import app.ads2.AdModule;

import od0.f_2;

/**
 * Supplies a serializer plus a long measurement for each ad module.
 */
public interface ItemSource {
    f_2 getSerializer();

    long measureItem(AdModule adModule);
}
