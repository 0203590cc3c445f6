/*
 * Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks the context-free constructors the app
 * uses and crashes under Robolectric). It loads no ad: every load reports no fill to its listener,
 * nothing is ever ready to show, and the mediation debugger opens nothing. Only the members the app
 * calls are here.
 */
package com.applovin.mediation.ads;

import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.NoFill;

/** An empty banner view; each load reports no fill. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat) {
        super(applicationContext());
        this.adUnitId = adUnitId;
    }

    /** Like the SDK without a context argument, the view is made on the application context. */
    private static Context applicationContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setExtraParameter(String key, String value) {
    }

    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        NoFill.post(error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public void destroy() {
        listener = null;
    }
}
