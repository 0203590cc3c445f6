/*
 * Shows an empty-state placeholder in the middle of the available space: a placeholder image above
 * a single gray, centered message from the no_qr_found string.
 */
package app.scanner.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import app.ui.theme2.ThemeDimens
import app.resources3.DrawableIds
import app.resources3.StringResourceIds
import app.resources3.ColorValueResources
import app.image.transform.loadImagePainterContent as RemoteImageParams
import app.compose.text.ComposeText
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import app.compose.text.TextStyleType

/**
 * Takes no parameters, so the image and text are always the same.
 */
@Composable
fun NoDataFound() {
    // Fills all available space and centers its child, so the placeholder lands in the middle
    // whatever size the parent gives.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // Wraps its content so the column is only as big as the image and text, which are centered
        // horizontally against each other; the text is set to end with an ellipsis when it
        // overflows.
        Column(
            modifier = Modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 显示图片
            RemoteImageParams(
                DrawableIds.ic_no_data_placeholder,
                Modifier.size(ThemeDimens.dimens.placeholderSize)
            )
            // 显示文本
            ComposeText(
                TextModel(
                    stringResource(StringResourceIds.no_qr_found),
                    TextStyleType.BODY_1,
                    FontWeightType.REGULAR,
                    ColorValueResources.color_gray,
                    1,
                    overflow = TextOverflow.Ellipsis
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}
