/*
 * Builds an Android Intent on demand and reports whether one can be provided.
 */
package app.shareintent;

import android.content.Intent;

public interface ShareIntentProvider {
    Intent createIntent();

    boolean isAvailable();
}
