/*
 * Shows a full-height modal bottom sheet that offers the remote backup purchase at the given
 * price. Tapping the buy button reports true through onResult and then hides the sheet. A dismiss
 * request works the other way round: it hides the sheet first and calls onCancel only after hiding
 * ends. The back button never dismisses the sheet. Both paths share one sheet state and one
 * composition-bound coroutine scope.
 */
package app.purchase.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.SecureFlagPolicy
import app.ui.iconbutton.Button as AppButton
import app.layout.IconSpacer
import app.layout.TitleSpacer
import app.resources.R
import app.compose.text.Text
import app.compose.text.TextModel
import theme.AppTheme
import app.text.TextType
import app.text.TextWeight
import app.window.ActionBottomSpacer
import app.window.ActionTopSpacer
import app.ui.components3.isCompact
import app.window.WindowCategory
import com.zalrozo.common.ui.dialog.compose.isCompactScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupDataPurchaseSheet(
    modifier: Modifier = Modifier,
    windowCategory: WindowCategory,
    description: String,
    extra1: Long,
    extra2: Long,
    price: String,
    onCancel: () -> Unit,
    onResult: (Boolean) -> Unit
) {
    // Skipping the partially expanded state makes the sheet open fully expanded, and hide() goes
    // straight to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // hide() suspends, so it needs a coroutine; this scope is cancelled when the sheet leaves
    // composition, which also cancels any running hide.
    val scope = rememberCoroutineScope()

    // Scrim taps and swipe-downs arrive here; back presses do not, because
    // shouldDismissOnBackPress is false, and the secure flag is inherited from the parent window.
    ModalBottomSheet(
        onDismissRequest = { launchHideSheet(scope, sheetState, onCancel) },
        modifier = modifier,
        sheetState = sheetState,
        containerColor = colorResource(R.color.white),
        properties = ModalBottomSheetProperties(
            securePolicy = SecureFlagPolicy.Inherit,
            shouldDismissOnBackPress = false
        )
    ) {
        // Vertical scrolling keeps the button reachable when the content is taller than the sheet,
        // for example on a short landscape window.
        Box(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = AppTheme.dimensions.sheetTopPadding,
                        bottom = AppTheme.dimensions.sheetPadding,
                        start = AppTheme.dimensions.sheetPadding,
                        end = AppTheme.dimensions.sheetPadding
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The illustration appears only on non-compact window categories, which saves
                // vertical space where it is scarce.
                if (!windowCategory.isCompact()) {
                    Image(
                        painter = painterResource(R.drawable.ic_share_remotely_purchase),
                        contentDescription = null,
                        modifier = Modifier.size(AppTheme.dimensions.iconSize)
                    )
                    IconSpacer()
                }
                Text(
                    TextModel(
                        stringResource(R.string.backup_remotely),
                        TextType.BODY_1,
                        TextWeight.SEMI_BOLD,
                        R.color.black
                    )
                )
                TitleSpacer()
                // Text resizing follows isCompactScreen, separately from the windowCategory check
                // above.
                Text(
                    TextModel(
                        stringResource(R.string.backup_inapp_purchase_description),
                        TextType.BODY_2,
                        TextWeight.REGULAR,
                        R.color.color_gray,
                        resize = isCompactScreen()
                    ),
                    textAlign = TextAlign.Center
                )
                ActionTopSpacer()
                // The 200dp minimum keeps the button wide when the price label is short; price is
                // substituted into the buy_now string.
                AppButton(
                    Modifier
                        .widthIn(min = 200.dp)
                        .align(Alignment.CenterHorizontally),
                    stringResource(R.string.buy_now, price)
                ) {
                    // onResult runs before the hide animation starts, so the caller gets the
                    // purchase choice even if hiding is later interrupted.
                    scope.launch {
                        onResult(true)
                        sheetState.hide()
                    }
                }
                ActionBottomSpacer()
            }
        }
    }
}

// Hides the sheet, then reports the cancellation once hiding has finished.
@OptIn(ExperimentalMaterial3Api::class)
private fun launchHideSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    onCancel: () -> Unit
) {
    // invokeOnCompletion fires whether hide finishes, throws or is cancelled, so onCancel still
    // runs if the scope dies mid-animation.
    scope.launch {
        sheetState.hide()
    }.invokeOnCompletion {
        onHideCompleted(onCancel, it)
    }
}

/**
 * The completion cause is ignored: onCancel runs once for every outcome of the hide.
 */
private fun onHideCompleted(onCancel: () -> Unit, exception: Throwable?) {
    onCancel()
}
