/*
 * Stacks an image above a centered caption, with a fixed gap between them. The image takes the
 * height left over in the column, and the caption reserves the same number of lines whatever its
 * length.
 */
package app.ui.components2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.resources3.R
import app.tutorial2.LoadImage

@Composable
fun LoadThumbnailWithDescription(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier,
    icon: Any,
    description: String,
    colorFilter: ColorFilter? = null,
    fontSize: TextUnit = 10.sp,
    maxLines: Int = 1,
    spacing: Dp = dimensionResource(R.dimen.dp_8),
    placeholder: @Composable () -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the image whatever height remains once the spacer and caption are
        // placed, so the caption is not pushed out. The icon is passed on as token, and the
        // placeholder is forwarded to LoadImage unchanged.
        LoadImage(
            modifier = imageModifier
                .height(IntrinsicSize.Max)
                .weight(1f),
            token = icon,
            contentDescription = null,
            colorFilter = colorFilter,
            clipToBounds = false,
            placeholder = placeholder
        )
        Spacer(modifier = Modifier.height(spacing))
        // Because minLines equals maxLines, the caption always occupies exactly maxLines lines.
        // With the default of 1, a long description is cut off with an ellipsis and a short one
        // still fills one full line. lineHeight stays at 10.sp even when fontSize is raised.
        Text(
            text = description,
            color = colorResource(R.color.color_dark_grey),
            fontSize = fontSize,
            textAlign = TextAlign.Center,
            lineHeight = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            minLines = maxLines
        )
    }
}
