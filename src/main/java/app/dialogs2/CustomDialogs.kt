/*
 * Shows a self-closing toast-style dialog that displays an icon and optional description and title
 * text. It returns true through the result navigator on its own after a fixed pause.
 */
package app.dialogs2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.tutorial2.MediumHeading
import app.ui.components3.largeSpacer as large_spacer
import app.resources4.DrawableRes
import app.font.interBold
import app.font.interRegular
import app.ui.theme2.fontDimensionResource
import app.resources3.DimenIds
import com.zalrozo.bookmarks.ui.ui.screens.common.dialog.CustomDialogData
import app.navigation.result.ResultBackNavigator as b_2
import kotlinx.coroutines.delay

/**
 * The caller must supply a navigator that accepts a Boolean result; this composable never returns
 * false.
 */
@Composable
fun ToastDialog(resultNavigator: b_2<Boolean>, customDialogData: CustomDialogData) {
    // Closes the toast automatically after a short delay
    LaunchedEffect(true) {
        // The pause is 1500 ms, which is 1.5 seconds, before the result is delivered.
        delay(1500L)
        resultNavigator.navigateBackWithResult(true)
    }
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(max = 200.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .padding(18.dp)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        // The Column centres each child horizontally, including the title, which sets no textAlign
        // of its own.
        Column(
            modifier = Modifier.padding(top = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = DrawableRes.ic_bookmark_add_category),
                contentDescription = null,
                modifier = Modifier.size(72.dp)
            )
            large_spacer()
            // The description is drawn above the title, in regular weight and centred; when it is
            // null, nothing is drawn in its place.
            customDialogData.description?.let {
                MediumHeading(
                    text = it,
                    fontSize = fontDimensionResource(id = DimenIds.sp_16),
                    textAlign = TextAlign.Center,
                    fontFamily = interRegular
                )
            }
            // The title is shown only when non-null, in bold at the same 16sp size as the
            // description.
            customDialogData.title?.let {
                MediumHeading(
                    text = it,
                    fontSize = fontDimensionResource(id = DimenIds.sp_16),
                    fontFamily = interBold
                )
            }
            large_spacer()
        }
    }
}
