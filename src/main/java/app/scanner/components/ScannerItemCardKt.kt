/*
 * Three composables build the scanner's list and card visuals. CircularIcon loads an image into a
 * fixed-size, clipped and tinted frame, and shows a spinner in that frame while the image loads.
 * ListItemRow places an optional CircularIcon before the caller's content in a padded full-width
 * row. It takes a colour resource id and resolves it with colorResource before passing a Color on.
 * ScannerItemCard wraps content in a rounded, shadowed box that accepts clicks only when a handler
 * is supplied.
 */
package app.scanner.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import app.image.transform.loadImageWithCallbacksContent
import app.resources3.ColorValueResources
import app.resources3.DimenIds
import app.resources3.DrawableIds
import app.ui.theme2.ThemeDimens

@Composable
fun CircularIcon(
    modifier: Modifier = Modifier,
    iconData: Any,
    contentDescription: String?,
    size: Dp = ThemeDimens.dimens.iconSize,
    padding: PaddingValues = PaddingValues(ThemeDimens.dimens.cornerRadius),
    color: Color = colorResource(ColorValueResources.blue_opt_10),
    shape: Shape = CircleShape
) {
    // The modifier order matters here. Size and clip come first so the background fills exactly
    // the clipped shape, and padding comes last so the image is inset inside the tinted circle
    // rather than the circle shrinking.
    loadImageWithCallbacksContent(
        iconData,
        modifier = modifier.size(size).clip(shape).background(color).padding(padding),
        contentDescription = contentDescription,
        contentScale = ContentScale.Fit,
        onLoading = { _ ->
            // Same frame as the icon, with a progress indicator while the image loads
            Box(
                modifier = modifier.size(size).clip(shape).background(color).padding(padding),
                contentAlignment = Alignment.Center
            ) {
                // fillMaxSize fills the padded interior, so the spinner's diameter is size minus
                // both paddings. For example, a 40dp icon with 8dp padding gives a 24dp spinner.
                CircularProgressIndicator(
                    modifier = Modifier.fillMaxSize(),
                    color = colorResource(ColorValueResources.blue)
                )
            }
        },
        onError = { _, _ -> }
    )
}

/**
 * Horizontal padding is asymmetric, 16 at the start and 30 at the end. iconColor is a resource id,
 * not a Color, unlike CircularIcon's color parameter.
 */
@Composable
fun ListItemRow(
    modifier: Modifier = Modifier,
    iconData: Any? = DrawableIds.ic_scanner_url,
    shape: Shape = CircleShape,
    padding: PaddingValues = PaddingValues(ThemeDimens.dimens.cornerRadius),
    iconColor: Int = ColorValueResources.blue_opt_10,
    contentDescription: String?,
    content: @Composable RowScope.() -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = dimensionResource(DimenIds.dp_16),
                end = dimensionResource(DimenIds.dp_30),
                top = dimensionResource(DimenIds.dp_18),
                bottom = dimensionResource(DimenIds.dp_18)
            ),
        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.dimens.itemSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With null iconData no icon is emitted, so content starts right at the start padding and
        // spacedBy adds no gap before it.
        if (iconData != null) {
            // The row's modifier is not forwarded, so the icon always uses CircularIcon's default
            // size.
            CircularIcon(
                iconData = iconData,
                contentDescription = contentDescription,
                padding = padding,
                color = colorResource(iconColor),
                shape = shape
            )
        }
        content()
    }
}

@Composable
fun ScannerItemCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    cornerRadius: Dp = dimensionResource(DimenIds.dp_12),
    elevation: Dp = dimensionResource(DimenIds.dp_16),
    containerColor: Color = colorResource(ColorValueResources.white),
    shadowColor: Color = colorResource(ColorValueResources.blue),
    contentAlignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit
) {
    // The shadow is drawn before clipping and with clip = false so it can spread outside the
    // rounded outline. The later clip confines the background and the click indication to the
    // rounded shape.
    Box(
        modifier = modifier
            .wrapContentSize()
            .shadow(
                elevation = elevation,
                shape = RoundedCornerShape(cornerRadius),
                clip = false,
                spotColor = shadowColor
            )
            .clip(RoundedCornerShape(cornerRadius))
            .background(containerColor)
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier),
        contentAlignment = contentAlignment,
        content = content
    )
}
