/*
 * Draws a square thumbnail for a FileInfo, choosing what to show from its transfer state, whether
 * the OS supports it, and its capability. LoadThumbnail builds the frame, border, click handling
 * and selection badge, and delegates pictures and videos to MediaFileThumbnail. That function
 * loads the file path with rounded corners and falls back to a labelled icon on error. When
 * transfer state is shown, a dark overlay and one of the three state views are stacked over the
 * content inside a centred Column.
 */
package app.ui.components2

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import assets.R as AssetsR
import colors.failedBorderColor
import colors.thumbnailBorderColor
import colors.transferOverlayColor
import core.R
import fonts.getInterRegular
import icons.R as IconsR
import app.image.transform.ShapeTransformation
import app.image.transform.Transformation
import app.image.transform.loadImagePainterContent
import app.image.transform.loadImageWithCallbacksContent
import media.Capability
import app.ui.components3.extraSmallSpacer
import app.ui.components3.smallSpacer
import app.ui.theme2.ThemeDimens
import app.transfer.model.FileInfo
import app.transfer.model.TransferState
import app.transfer.model.TransferStatus
import kotlin.math.roundToInt

/**
 * The caller chooses what tapping and long-pressing do. A long press runs onPrimaryClick only when
 * clickable is true. A tap runs onSecondaryClick only when scaled is true. sizeType 3 selects the
 * large padding and two-line labels, and every other value selects the small padding and one-line
 * labels.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun LoadThumbnail(
    data: FileInfo,
    modifier: Modifier = Modifier,
    sizeType: Int = 3,
    scaled: Boolean = true,
    showTransferState: Boolean = false,
    clickable: Boolean = false,
    radius: Dp = ThemeDimens.getDimens().cornerRadius,
    shape: Shape = RoundedCornerShape(radius),
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
) {
    // Used for app icons loaded as images. sizeType 3 uses thumbnailPadding, and any other
    // sizeType uses smallThumbnailPadding.
    val imageModifier = if (sizeType == 3) {
        Modifier.padding(ThemeDimens.getDimens().thumbnailPadding).fillMaxSize()
    } else {
        Modifier.padding(ThemeDimens.getDimens().smallThumbnailPadding).fillMaxSize()
    }
    // Used for the icon-with-label views (audio and unsupported files). The error fallbacks inside
    // the image loaders do not receive it.
    val iconModifier = if (sizeType == 3) {
        Modifier.padding(ThemeDimens.getDimens().thumbnailPadding).fillMaxSize()
    } else {
        Modifier.padding(ThemeDimens.getDimens().smallThumbnailPadding).fillMaxSize()
    }
    // This is remembered with sizeType as its key, so it follows sizeType. A sizeType of 3 maps
    // to 2, and any other value maps to 1.
    val descriptionSizeType = remember(sizeType) { if (sizeType == 3) 2 else 1 }

    // Shrinks the tile only when scaling is enabled and the file is selected. For example,
    // selecting a file animates the scale from 1 to 0.8, and deselecting it animates back to 1.
    val thumbnailScale by animateFloatAsState(
        targetValue = if (scaled && data.isSelected) 0.8f else 1f,
        label = "scale_anim",
    )

    // Green and failed colours appear only when showTransferState is true. Every other case,
    // including in-progress and queued files, gets the same faint border at 16% alpha.
    val transferStateBorder = if (showTransferState) {
        when (data.stateType.state) {
            TransferStatus.TRANSFERRED -> {
                BorderStroke(
                    width = 1.dp,
                    color = colorResource(R.color.green),
                )
            }
            TransferStatus.FAILED -> {
                BorderStroke(
                    width = 1.dp,
                    color = failedBorderColor,
                )
            }
            else -> {
                BorderStroke(
                    width = 1.dp,
                    color = thumbnailBorderColor.copy(alpha = 0.16f),
                )
            }
        }
    } else {
        BorderStroke(
            width = 1.dp,
            color = thumbnailBorderColor.copy(alpha = 0.16f),
        )
    }

    // The outer box is forced square by aspectRatio(1f). The selection badge is drawn here rather
    // than in the inner box, so it is not affected by the shrink animation.
    Box(
        modifier = modifier.fillMaxSize().aspectRatio(1f),
        contentAlignment = Alignment.Center,
    ) {
        // scale comes before border, clip and background, so all three shrink together when the
        // tile is selected. The border is applied before the clip, so it is not cut by the clip.
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = ThemeDimens.getDimens().thumbnailMinHeight)
                .scale(thumbnailScale)
                .border(transferStateBorder, shape)
                .clip(shape)
                .background(colorResource(R.color.white))
                .combinedClickable(
                    onLongClick = { if (clickable) onPrimaryClick() },
                    onClick = { if (scaled) onSecondaryClick() },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // This branch is only taken when stateType is a Transferring instance whose status is
            // QUEUED or TRANSFERRING. In that case a placeholder replaces the real content
            // whatever the file type. Any other state falls through to the OS-support check.
            when {
                data.stateType is TransferState.Transferring && data.stateType.state == TransferStatus.QUEUED ||
                    data.stateType is TransferState.Transferring && data.stateType.state == TransferStatus.TRANSFERRING
                -> {
                    loadImagePainterContent(
                        data = IconsR.drawable.ic_placeholder,
                        modifier = Modifier
                            .padding(ThemeDimens.getDimens().thumbnailPadding)
                            .fillMaxSize()
                            .align(Alignment.Center),
                    )
                }
                // Only files the OS supports are split by capability. Everything else goes to the
                // generic file icon in the last branch.
                data.isFileSupportedByOS -> {
                    when (data.capability) {
                        Capability.PICTURES,
                        Capability.VIDEOS,
                        -> {
                            MediaFileThumbnail(data, radius, shape)
                        }
                        // Audio shows a music icon with the file name instead of loading any
                        // image.
                        Capability.AUDIOS -> LoadThumbnailWithDescription(
                            modifier = iconModifier,
                            icon = IconsR.drawable.ic_music,
                            description = data.name,
                            maxLines = descriptionSizeType,
                        )
                        // An app's own icon is preferred when present. Otherwise the path is
                        // loaded as an image.
                        Capability.APPS -> {
                            if (data.icon != null) {
                                loadImagePainterContent(
                                    data = data.icon!!,
                                    modifier = imageModifier,
                                )
                            } else {
                                // If loading the path fails, the generic file icon with the name
                                // is shown instead. No modifier is passed, so this fallback uses
                                // the description view's defaults.
                                loadImageWithCallbacksContent(
                                    data = data.path,
                                    modifier = imageModifier,
                                    onError = { _, _ ->
                                        val fileName = data.name.ifEmpty { stringResource(R.string.lb_unsupported_file) }
                                        LoadThumbnailWithDescription(
                                            icon = IconsR.drawable.ic_file,
                                            description = fileName,
                                            maxLines = descriptionSizeType,
                                        )
                                    },
                                )
                            }
                        }
                        else -> {
                            // An empty name is replaced by the unsupported-file string, so the
                            // label is never blank.
                            val fileName = data.name.ifEmpty { stringResource(R.string.lb_unsupported_file) }
                            LoadThumbnailWithDescription(
                                modifier = iconModifier,
                                icon = IconsR.drawable.ic_file,
                                description = fileName,
                                maxLines = descriptionSizeType,
                            )
                        }
                    }
                }
                else -> {
                    val fileName = data.name.ifEmpty { stringResource(R.string.lb_unsupported_file) }
                    LoadThumbnailWithDescription(
                        modifier = iconModifier,
                        icon = IconsR.drawable.ic_file,
                        description = fileName,
                        maxLines = descriptionSizeType,
                    )
                }
            }

            // The dark overlay is drawn for every status except QUEUED, so a queued file shows its
            // content undimmed.
            if (showTransferState) {
                if (data.stateType.state != TransferStatus.QUEUED) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(shape)
                            .background(transferOverlayColor),
                    )
                }

                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Only TRANSFERRED, TRANSFERRING and FAILED draw anything. Other statuses
                    // leave the overlay Column empty.
                    when (data.stateType.state) {
                        TransferStatus.TRANSFERRED -> TransferredStateUI()
                        TransferStatus.TRANSFERRING -> TransferringStateUI(data.progress)
                        TransferStatus.FAILED -> TransferringFailedStateUI()
                        else -> Unit
                    }
                }
            }
        }

        // The green tick badge appears only when the file is selected and scaling is enabled, the
        // same condition that shrinks the tile.
        if (data.isSelected && scaled) {
            Box(
                modifier = Modifier
                    .size(ThemeDimens.getDimens().selectionBadgeSize)
                    .clip(CircleShape)
                    .background(colorResource(R.color.green)),
                contentAlignment = Alignment.Center,
            ) {
                loadImagePainterContent(
                    data = IconsR.drawable.ic_tick_to_show_selection,
                    modifier = Modifier.size(ThemeDimens.getDimens().selectionTickSize),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colorResource(R.color.white)),
                )
            }
        }
    }
}

/**
 * Loads a picture or video from data.path, cropped to fill and rounded both by clip(shape) and by
 * a pixel-radius transformation. A play icon is added on top for videos.
 */
@Composable
fun MediaFileThumbnail(
    data: FileInfo,
    radius: Dp = ThemeDimens.getDimens().cornerRadius,
    shape: Shape = RoundedCornerShape(radius),
) {
    // The loader's rounding needs pixels, not dp. For example, 8.dp at density 2.0 becomes 16f,
    // and roundToInt gives a 16 px radius.
    val freeFormScope = LocalDensity.current
    val radiusPx = with(freeFormScope) {
        radius.toPx()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Clipping to shape rounds the drawn bounds, while the transformation rounds the decoded
        // image itself.
        loadImageWithCallbacksContent(
            data = data.path,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape),
            contentDescription = data.name,
            onError = { _, _ ->
                val errorIcon = when (data.capability) {
                    // On a load error, pictures get the picture icon. Every other capability
                    // reaching here, such as videos, gets the video icon.
                    Capability.PICTURES -> IconsR.drawable.ic_picture_share
                    else -> IconsR.drawable.ic_video
                }
                val fileName = data.name.ifEmpty { stringResource(R.string.lb_unsupported_file) }
                LoadThumbnailWithDescription(
                    icon = errorIcon,
                    description = fileName,
                )
            },
            contentScale = ContentScale.Crop,
            transformation = Transformation(
                shapeTransformation = ShapeTransformation.Rounded(radiusPx.roundToInt()),
            ),
        )
        // The play icon is centred over the image only for videos. It is drawn whether the image
        // loaded or failed.
        if (data.capability == Capability.VIDEOS) {
            VideoPlayIcon(
                modifier = Modifier.align(Alignment.Center),
            )
        }
    }
}

/**
 * Shows the video icon at videoIconSize. Callers place it through the passed modifier.
 */
@Composable
fun VideoPlayIcon(modifier: Modifier = Modifier) {
    loadImagePainterContent(
        data = IconsR.drawable.ic_video,
        modifier = modifier.size(ThemeDimens.getDimens().videoIconSize),
        contentDescription = "video",
    )
}

/**
 * Emits an icon, a spacer and a label into the caller's Column, which stacks them vertically. The
 * label uses a fixed 9.sp font, while the other state views use stateTextSize.
 */
@Composable
fun TransferredStateUI() {
    loadImagePainterContent(
        modifier = Modifier.size(
            ThemeDimens.getDimens().stateIconWidth,
            ThemeDimens.getDimens().transferredIconHeight,
        ),
        data = IconsR.drawable.ic_check,
        contentDescription = null,
    )
    smallSpacer()
    Text(
        text = stringResource(R.string.lb_transferred),
        color = colorResource(R.color.white),
        fontSize = 9.sp,
        fontFamily = getInterRegular(),
    )
}

@Composable
fun TransferringStateUI(progress: Float) {
    // Converts the 0–1 fraction to a whole percent, capped at 100 but not floored. For example,
    // 0.456 gives 45.6, rounded to 46, so "46%". 1.02 gives 102, capped to 100, so "100%".
    val progressPercentage = "${(100 * progress).roundToInt().coerceAtMost(100)}%"
    Text(
        text = progressPercentage,
        color = colorResource(R.color.white),
        fontSize = ThemeDimens.getDimens().stateTextSize,
        fontFamily = getInterRegular(),
    )
    extraSmallSpacer()
    // The raw progress value is passed uncapped to the indicator. Padding comes after height, so
    // the horizontal inset narrows the bar without changing its height. RoundedCornerShape(50) is
    // a 50% corner radius, which gives pill-shaped ends.
    LinearProgressIndicator(
        progress = progress,
        trackColor = colorResource(R.color.white),
        modifier = Modifier
            .fillMaxWidth()
            .height(ThemeDimens.getDimens().progressBarHeight)
            .padding(horizontal = ThemeDimens.getDimens().progressBarPadding)
            .clip(RoundedCornerShape(50)),
    )
}

/**
 * Mirrors TransferredStateUI with a red warning icon, failedIconHeight and the failed label. It
 * emits into the caller's Column.
 */
@Composable
fun TransferringFailedStateUI() {
    loadImagePainterContent(
        modifier = Modifier.size(
            ThemeDimens.getDimens().stateIconWidth,
            ThemeDimens.getDimens().failedIconHeight,
        ),
        data = AssetsR.drawable.ic_warning_red,
        contentDescription = null,
    )
    smallSpacer()
    Text(
        text = stringResource(R.string.lb_failed),
        color = colorResource(R.color.white),
        fontSize = ThemeDimens.getDimens().stateTextSize,
        fontFamily = getInterRegular(),
    )
}
