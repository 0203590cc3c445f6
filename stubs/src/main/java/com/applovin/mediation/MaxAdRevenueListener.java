/*
 * Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks the context-free constructors the app
 * uses and crashes under Robolectric). It loads no ad: every load reports no fill to its listener,
 * nothing is ever ready to show, and the mediation debugger opens nothing. Only the members the app
 * calls are here.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
