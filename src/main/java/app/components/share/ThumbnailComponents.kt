/*
 * Renders a square file thumbnail for a sharing or transfer list. LoadThumbnail chooses what to
 * draw from the item's transfer state, whether the OS supports the file, and its capability: a
 * placeholder, a media preview, an app icon or a generic file icon. It then layers a
 * transfer-status overlay and a selection tick on top. MediaFileThumbnail, the three status
 * indicators and VideoPlayIcon are leaf composables drawn inside its card. The indicators emit
 * sibling children and rely on the caller's Column to stack them. Every image goes through
 * ImageLoader, imported under two aliases, and selection and status come only from the FileInfo
 * passed in.
 */
package app.components.share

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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.font.interFontFamily
import app.image.transform.ImageLoader as loadImage
import app.image.transform.ImageLoader as loadImageWithFallback
import app.transfer.model.FileInfo
import app.transfer.model.TransferState
import app.transfer.model.TransferStatus
import app.ui.components3.extraSmallSpacer as ExtraSmallVerticalSpacer
import app.ui.components3.smallSpacer as SmallVerticalSpacer
import app.ui.theme2.ThemeDimens
import camera.compat.Capability
import kotlin.math.roundToInt

/**
 * Thumbnail for a file item.
 * Shows file preview/icon, status indicators, and selection state.
 *
 * @param data File info to display
 * @param modifier Modifier for the thumbnail container
 * @param filterType Layout type; 3 uses the larger icon padding and two lines for the file name
 * @param scaleDownOnSelect Whether a selected item is scaled down and shows the tick; also gates [onLongClick]
 * @param showOverlay Whether to show the transfer status border and overlay
 * @param enabled Whether [onClick] is invoked
 * @param onClick Invoked on long click when [enabled]
 * @param onLongClick Invoked on click when [scaleDownOnSelect]
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun LoadThumbnail(
    data: FileInfo,
    modifier: Modifier = Modifier,
    filterType: Int = 3,
    scaleDownOnSelect: Boolean = true,
    showOverlay: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {}
) {
    // Any filterType other than 3 gets the compact padding. Both modifiers resolve to the same
    // chain: appIconModifier is used for app icons and fileIconModifier for the icon-with-name
    // fallbacks.
    val appIconModifier = if (filterType == 3) {
        Modifier.padding(ThemeDimens.current.thumbnailPadding).fillMaxSize()
    } else {
        Modifier.padding(ThemeDimens.current.compactThumbnailPadding).fillMaxSize()
    }
    val fileIconModifier = if (filterType == 3) {
        Modifier.padding(ThemeDimens.current.thumbnailPadding).fillMaxSize()
    } else {
        Modifier.padding(ThemeDimens.current.compactThumbnailPadding).fillMaxSize()
    }
    // Recomputed whenever filterType changes
    val nameMaxLines = remember(filterType) { if (filterType == 3) 2 else 1 }
    // Animates between 1f and 0.8f. When scaleDownOnSelect is false the target stays 1f even for a
    // selected item, so that item never shrinks.
    val scale by animateFloatAsState(
        targetValue = if (scaleDownOnSelect && data.isSelected) 0.8f else 1f,
        label = "scale_anim"
    )
    // Transfer colours apply only with showOverlay. Every other state, and every item without the
    // overlay, gets the same light-blue border; for example a FAILED item with showOverlay false
    // is still light blue.
    val borderColor = if (showOverlay) {
        when (data.stateType.state) {
            TransferStatus.TRANSFERRED -> colorResource(resources.R.color.green)
            TransferStatus.FAILED -> colorResource(resources.R.color.red)
            else -> colorResource(resources.R.color.light_blue_opt_20)
        }
    } else {
        colorResource(resources.R.color.light_blue_opt_20)
    }

    // The outer box is made square by aspectRatio(1f) and hosts both the scaled card and the
    // selection tick. Because the tick sits outside the scaled box, it keeps full size while the
    // card shrinks.
    Box(
        modifier = modifier
            .fillMaxSize()
            .aspectRatio(1f),
        contentAlignment = Alignment.Center
    ) {
        // Scale comes before border, clip and background, so all three shrink together. Clipping
        // before the background keeps the white fill inside the rounded corners.
        Box(
            modifier = Modifier
                .defaultMinSize(minHeight = ThemeDimens.current.thumbnailMinHeight)
                .scale(scale)
                .border(
                    BorderStroke(1.dp, borderColor),
                    RoundedCornerShape(dimensionResource(resources.R.dimen.dp_20))
                )
                .clip(RoundedCornerShape(dimensionResource(resources.R.dimen.dp_20)))
                .background(colorResource(resources.R.color.white))
                .combinedClickable(
                    onLongClick = { if (enabled) onClick() },
                    onClick = { if (scaleDownOnSelect) onLongClick() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The placeholder appears only while the state is a TransferState.Transferring whose
            // status is QUEUED or TRANSFERRING. Any other state falls through to the real preview,
            // so finished or failed items show their content beneath the overlay.
            if ((data.stateType is TransferState.Transferring && data.stateType.state == TransferStatus.QUEUED) ||
                (data.stateType is TransferState.Transferring && data.stateType.state == TransferStatus.TRANSFERRING)
            ) {
                loadImage(
                    model = share.R.drawable.ic_placeholder,
                    modifier = Modifier
                        .padding(ThemeDimens.current.thumbnailPadding)
                        .fillMaxSize()
                        .align(Alignment.Center)
                )
            } else if (data.isFileSupportedByOS) {
                // For OS-supported files the preview is chosen by capability. Pictures and videos
                // share MediaFileThumbnail, which adds a play icon for videos.
                when (data.capability) {
                    Capability.PICTURES, Capability.VIDEOS -> MediaFileThumbnail(
                        data = data,
                    )

                    Capability.AUDIOS -> FileIconWithName(
                        modifier = fileIconModifier,
                        icon = share.R.drawable.ic_music,
                        name = data.name,
                        maxLines = nameMaxLines
                    )

                    Capability.APPS -> {
                        // A preloaded icon on the FileInfo takes priority over loading from the
                        // path.
                        if (data.icon != null) {
                            loadImage(
                                model = data.icon!!,
                                modifier = appIconModifier,
                            )
                        } else {
                            // Without a preloaded icon the path is loaded. If loading fails, the
                            // error lambda draws the generic file icon, and the unsupported-file
                            // label stands in when the name is empty.
                            loadImageWithFallback(
                                model = data.path,
                                modifier = appIconModifier,
                                error = { _, _ ->
                                    FileIconWithName(
                                        icon = share.R.drawable.ic_file,
                                        name = data.name.ifEmpty { stringResource(resources.R.string.lb_unsupported_file) },
                                        maxLines = nameMaxLines
                                    )
                                }
                            )
                        }
                    }

                    else -> {
                        FileIconWithName(
                            modifier = fileIconModifier,
                            icon = share.R.drawable.ic_file,
                            name = data.name.ifEmpty { stringResource(resources.R.string.lb_unsupported_file) },
                            maxLines = nameMaxLines
                        )
                    }
                }
            } else {
                // Files the OS cannot open get the generic icon whatever their capability.
                FileIconWithName(
                    modifier = fileIconModifier,
                    icon = share.R.drawable.ic_file,
                    name = data.name.ifEmpty { stringResource(resources.R.string.lb_unsupported_file) },
                    maxLines = nameMaxLines
                )
            }

            // Transfer status overlay on top of the file preview
            if (showOverlay) {
                // The dark scrim is skipped only for QUEUED, so queued items show the placeholder
                // undimmed. Transferring, transferred and failed items are dimmed behind their
                // indicator.
                if (data.stateType.state != TransferStatus.QUEUED) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(dimensionResource(resources.R.dimen.dp_20)))
                            .background(colorResource(resources.R.color.black_opt_30))
                    )
                }

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only three statuses draw content; QUEUED and any other status leave the
                    // column empty. The indicators emit icon, spacer and text as siblings, and
                    // this Column stacks and centres them.
                    when (data.stateType.state) {
                        TransferStatus.TRANSFERRED -> TransferredStateUI()
                        TransferStatus.FAILED -> TransferringFailedStateUI()
                        TransferStatus.TRANSFERRING -> TransferringStateUI(data.progress)
                        else -> {
                            // No status content for other states
                        }
                    }
                }
            }
        }

        // Selection tick on top of the thumbnail
        if (data.isSelected && scaleDownOnSelect) {
            // Shown under the same two conditions that shrink the card, and centred in the outer
            // box over the scaled card.
            Box(
                modifier = Modifier
                    .size(ThemeDimens.current.selectionBadgeSize)
                    .clip(CircleShape)
                    .background(colorResource(resources.R.color.green)),
                contentAlignment = Alignment.Center
            ) {
                // The tick drawable is tinted white so it reads against the green circle; it has
                // no content description.
                loadImage(
                    model = share.R.drawable.ic_tick_to_show_selection,
                    modifier = Modifier.size(ThemeDimens.current.selectionTickSize),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colorResource(resources.R.color.white))
                )
            }
        }
    }
}

/**
 * Media file thumbnail (images/videos)
 */
@Composable
fun MediaFileThumbnail(
    data: FileInfo,
) {
    // TopStart applies to the loaded image only; the video icon overrides it with its own Center
    // alignment.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // ContentScale.Crop fills the square without letterboxing, and the clip rounds the cropped
        // image to the card's corners. On failure, pictures get the picture icon and any other
        // capability reaching here gets the video icon.
        loadImageWithFallback(
            model = data.path,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(dimensionResource(resources.R.dimen.dp_20))),
            contentDescription = data.name,
            contentScale = ContentScale.Crop,
            error = { _, _ ->
                FileIconWithName(
                    icon = if (data.capability == Capability.PICTURES) share.R.drawable.ic_picture_share else share.R.drawable.ic_video,
                    name = data.name.ifEmpty { stringResource(resources.R.string.lb_unsupported_file) }
                )
            }
        )

        // Only videos get the play icon, drawn after the image so it sits on top.
        if (data.capability == Capability.VIDEOS) {
            VideoPlayIcon(Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Transferred state indicator
 */
@Composable
fun TransferredStateUI() {
    // Icon, spacer and label are emitted as siblings for the caller's Column. The label uses a
    // fixed 9.sp, while the other two indicators use the theme's statusTextSize.
    loadImage(
        model = share.R.drawable.ic_check,
        modifier = Modifier.size(
            width = ThemeDimens.current.statusIconWidth,
            height = ThemeDimens.current.transferredIconHeight
        ),
        contentDescription = null
    )
    SmallVerticalSpacer()
    Text(
        text = stringResource(resources.R.string.lb_transferred),
        color = colorResource(resources.R.color.white),
        fontSize = 9.sp,
        fontFamily = interFontFamily
    )
}

/**
 * Failed state indicator
 */
@Composable
fun TransferringFailedStateUI() {
    // Same layout as the transferred indicator, with a warning icon whose height comes from
    // failedIconHeight.
    loadImage(
        model = icons.R.drawable.ic_warning_red,
        modifier = Modifier.size(
            width = ThemeDimens.current.statusIconWidth,
            height = ThemeDimens.current.failedIconHeight
        ),
        contentDescription = null
    )
    SmallVerticalSpacer()
    Text(
        text = stringResource(resources.R.string.lb_failed),
        color = colorResource(resources.R.color.white),
        fontSize = ThemeDimens.current.statusTextSize,
        fontFamily = interFontFamily
    )
}

/**
 * Transferring state indicator - shows percentage and a progress bar
 */
@Composable
fun TransferringStateUI(progress: Float) {
    // Progress is treated as a fraction, scaled to a percentage, rounded and capped at 100. For
    // example, 0.456 becomes 45.6, rounds to 46 and shows "46%"; 1.02 becomes 102 and is capped to
    // "100%".
    Text(
        text = "${(100 * progress).roundToInt().coerceAtMost(100)}%",
        color = colorResource(resources.R.color.white),
        fontSize = ThemeDimens.current.statusTextSize,
        fontFamily = interFontFamily
    )
    ExtraSmallVerticalSpacer()
    // The bar receives the raw progress value, not the capped percentage. Padding applied after
    // fillMaxWidth and height insets the bar horizontally, and the 50 percent corner clip rounds
    // both ends.
    LinearProgressIndicator(
        progress = progress,
        modifier = Modifier
            .fillMaxWidth()
            .height(ThemeDimens.current.progressBarHeight)
            .padding(horizontal = ThemeDimens.current.progressBarHorizontalPadding)
            .clip(RoundedCornerShape(50)),
        trackColor = colorResource(resources.R.color.white)
    )
}

/**
 * Video play icon overlay
 */
@Composable
fun VideoPlayIcon(modifier: Modifier = Modifier) {
    // Sized from the theme's videoIconSize and labelled "video" for accessibility. Callers supply
    // placement through modifier; MediaFileThumbnail centres it.
    loadImage(
        model = share.R.drawable.ic_video,
        modifier = modifier.size(ThemeDimens.current.videoIconSize),
        contentDescription = "video"
    )
}
