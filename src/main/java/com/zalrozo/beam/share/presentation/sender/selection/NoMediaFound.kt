package com.zalrozo.beam.share.presentation.sender.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zalrozo.beam.share.R
import app.ui.components3.DeviceType
import app.ui.components3.WindowCategory
import app.image.transform.AppImage
import app.compose.text.ComposeText as AppText
import app.compose.text.TextModel as TextData
import app.compose.text.TextTypeface as TextType
import theme.AppTheme

/**
 * Composable function that displays a message indicating that no media files were found.
 *
 * @param modifier Optional [Modifier] for styling and layout customization.
 */
@Composable
fun NoMediaFound(
    modifier: Modifier = Modifier,
    messageRes: Int = R.string.lb_no_media_found,
    windowCategory: WindowCategory,
    deviceType: DeviceType,
) {
    // This is recomputed only when windowCategory changes. For example, TABLET_PORTRAIT caps the
    // placeholder image at 80.dp.
    val imageSize by remember(windowCategory) {
        mutableStateOf(
            when (windowCategory) {
                WindowCategory.MOBILE_PORTRAIT -> 60.dp
                WindowCategory.MOBILE_LANDSCAPE -> 50.dp
                WindowCategory.TABLET_PORTRAIT -> 80.dp
                WindowCategory.TABLET_LANDSCAPE -> 70.dp
            },
        )
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.spacingSmall),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AppImage(
                R.drawable.ic_no_data_placeholder,
                Modifier.sizeIn(maxWidth = imageSize, maxHeight = imageSize),
            )
            AppText(
                TextData(
                    text = stringResource(messageRes),
                    typeface = when (deviceType.ordinal) {
                        0, 1 -> TextType.BODY_2
                        2, 3 -> TextType.BODY_1
                        4 -> TextType.SUBTITLE_1
                        else -> throw NoWhenBranchMatchedException()
                    },
                    color = R.color.color_gray,
                ),
            )
        }
    }
}
