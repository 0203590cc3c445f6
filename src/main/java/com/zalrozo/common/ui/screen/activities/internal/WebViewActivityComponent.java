/*
 * Declares the single call that receives a WebViewActivity for injection;
 * Hilt_WebViewActivity.inject makes that call.
 */
package com.zalrozo.common.ui.screen.activities.internal;

public interface WebViewActivityComponent {
    void injectActivity(WebViewActivity webViewActivity);
}
