/*
 * Holds the display state of the share-sending screen as one immutable value.
 */
package app.sharing.ui

import app.showcase.ShowcaseState
import com.zalrozo.common.ui.dialog.compose.DialogConfiguration

/**
 * Every field except title has a default, so title must always be supplied.
 */
data class ShareSendingUiState(
	val isCompleted: Boolean = false,
	val isProgress : Boolean = false,
	val activationCode: String? = null ,
	val progress:Boolean = false,
	val dialogConfiguration: DialogConfiguration? = null,
	val showScreenIntro:Boolean = false,
	val transferDataSize:String = "",
	val totalDataSize:String = "",
	val showNativeAdView:Boolean = true,
	val showcaseState: ShowcaseState = ShowcaseState(),
	val isEnabled: Boolean = true,
	val title: String
)
