/*
 * Lists the user and lifecycle actions the share screen sends as one sealed type, so a when over
 * it can cover every case. Intents that need an Activity or result data carry them as fields.
 */
package com.zalrozo.beam.share.presentation.choose_network

import android.app.Activity
import com.zalrozo.beam.share.data.model.PopupResult
import com.zalrozo.beam.share.presentation.components.model.ActivationCodeDialogResult

sealed interface ShareIntent {
    data object ShareNearBy: ShareIntent
    data object ShareRemotely: ShareIntent
    data object StartRemoteShare: ShareIntent
    data object DismissBottomSheet: ShareIntent
    /**
     * As plain classes, these compare by identity, unlike the data objects.
     */
    class ActivationCodeSubmitted(val data: ActivationCodeDialogResult): ShareIntent
    class ActivityAttached(val activity: Activity) : ShareIntent
    class PopupResultReceived(
        val activity: Activity,
        val popupResult: PopupResult
    ): ShareIntent
    data object ShowIntro: ShareIntent
    data object ScreenIntroCompleted: ShareIntent
    data object ResetReplayCache: ShareIntent
    data object BackPress: ShareIntent
}
