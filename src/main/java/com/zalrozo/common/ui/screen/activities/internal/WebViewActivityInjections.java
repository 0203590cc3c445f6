/*
 * Static helper that writes the given SyncApi into the activity's coreApiRepository field, with no
 * null check.
 */
package com.zalrozo.common.ui.screen.activities.internal;

import app.storage3.SyncApi;

public abstract class WebViewActivityInjections {

    public static void injectDependency(WebViewActivity webViewActivity, SyncApi syncApi) {
        webViewActivity.coreApiRepository = syncApi;
    }
}
