/*
 * Stand-in for the AppLovin MAX SDK (the served 13.1.0 lacks the context-free constructors the app
 * uses and crashes under Robolectric). It loads no ad: every load reports no fill to its listener,
 * nothing is ever ready to show, and the mediation debugger opens nothing. Only the members the app
 * calls are here.
 */
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

/** The one answer of this stand-in: no network filled the request. Delivered on the main thread. */
public final class NoFill implements MaxError {
    public static final int CODE = 204;

    private NoFill() {
    }

    @Override
    public int getCode() {
        return CODE;
    }

    @Override
    public String getMessage() {
        return "No Fill";
    }

    public interface Receiver {
        void onNoFill(MaxError error);
    }

    public static void post(Receiver receiver) {
        new Handler(Looper.getMainLooper()).post(() -> receiver.onNoFill(new NoFill()));
    }
}
