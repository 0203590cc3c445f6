/*
 * Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks the context-free constructors the app
 * uses and crashes under Robolectric). It loads no ad: every load reports no fill to its listener,
 * nothing is ever ready to show, and the mediation debugger opens nothing. Only the members the app
 * calls are here.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.NoFill;
import java.util.HashMap;
import java.util.Map;

/** One instance per ad unit; never ready; each load reports no fill. */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        NoFill.post(error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public void showAd(Activity activity) {
    }
}
