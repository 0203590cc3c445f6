/*
 * Shows a modal bottom sheet with the details of one file: a preview with its name, its path, a
 * row with date and size (plus megapixels and pixel dimensions for images and videos), and an
 * optional camera panel. Every displayed value comes from the FileInformationUiState passed in,
 * except pixel dimensions, which are fetched through the getImageDimensions callback using the
 * file path. Dismissal goes through launchSheetHide, which animates the sheet closed before the
 * caller's onDismissRequest runs. formatMegapixels turns the dimensions into a whole-megapixel
 * label.
 */
package app.fileinfo2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.components3.SectionDivider
import app.media.model.FileType
import images.AppAsyncImage
import app.media.util.formatDate
import app.media.util.formatSize
import icons.Drawables
import app.image.transform.DrawableImage as AppDrawableImage
import resources.Colors
import resources.Strings
import theme.AppTheme
import app.compose.text.ComposeText as AppText
import typography.TextSpec
import typography.TextStyleType
import typography.TextWeight

/**
 * getImageDimensions is called directly during composition, so it runs again on every
 * recomposition of the details row, and it is called twice there for images and videos. It should
 * return width and height, with 0 or -1 as the width when they are unknown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileInformationContent(
    uiState: FileInformationUiState,
    onDismissRequest: () -> Unit,
    getImageDimensions: (String) -> Pair<Int, Int>
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height with no half-height
    // stop, so hide() animates from fully expanded to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This scope is tied to this composition, so a hide coroutine launched from it is cancelled if
    // the sheet leaves composition.
    val scope = rememberCoroutineScope()

    // Swipe-down, scrim taps and back all end up here. Routing them through launchSheetHide lets
    // the hide animation finish before the caller's callback runs.
    ModalBottomSheet(
        onDismissRequest = { launchSheetHide(scope, sheetState, onDismissRequest) },
        sheetState = sheetState,
        containerColor = colorResource(id = Colors.white),
    ) {
        // Padding is set on start, end and bottom only. align(CenterHorizontally) is available
        // because the sheet's content lambda is a ColumnScope.
        Box(
            modifier = Modifier
                .padding(
                    start = AppTheme.dimens.paddingLarge,
                    end = AppTheme.dimens.paddingLarge,
                    bottom = AppTheme.dimens.paddingLarge
                )
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Column {
                // In the header row, the thumbnail height is previewHeight, and aspectRatio with
                // matchHeightConstraintsFirst makes its width equal that height. The border is
                // drawn before padding(2.dp) and clip, so the picture sits inset inside the 2dp
                // rounded border.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Image
                    AppAsyncImage(
                        model = uiState.uri,
                        modifier = Modifier
                            .height(AppTheme.dimens.previewHeight)
                            .aspectRatio(1f, matchHeightConstraintsFirst = true)
                            .border(
                                2.dp,
                                colorResource(id = Colors.light_grey),
                                RoundedCornerShape(AppTheme.dimens.paddingMedium)
                            )
                            .padding(2.dp)
                            .clip(RoundedCornerShape(AppTheme.dimens.paddingMedium)),
                        contentScale = ContentScale.Crop,
                        error = { _, _ ->
                            val errorDrawableId = when (uiState.fileType) {
                                // When the preview fails to load, audio files get the music icon.
                                // FILE and every other type, including IMAGE and VIDEO, get the
                                // generic file icon.
                                FileType.AUDIO -> Drawables.ic_music
                                // The fallback keeps the preview's height, square ratio and border
                                // but is not clipped. ContentScale.Inside shows the whole icon
                                // without enlarging it past its own size.
                                FileType.FILE -> Drawables.ic_file
                                else -> Drawables.ic_file
                            }
                            Image(
                                painter = painterResource(id = errorDrawableId),
                                contentDescription = "Error Image",
                                modifier = Modifier
                                    .height(AppTheme.dimens.previewHeight)
                                    .aspectRatio(1f, matchHeightConstraintsFirst = true)
                                    .border(
                                        2.dp,
                                        colorResource(id = Colors.light_grey),
                                        RoundedCornerShape(AppTheme.dimens.paddingMedium)
                                    ),
                                contentScale = ContentScale.Inside
                            )
                        }
                    )

                    // The file name is bold and blue, and it is cut to two lines with an ellipsis
                    // so a long name cannot push the layout taller.
                    AppText(
                        TextSpec(
                            uiState.name,
                            TextStyleType.SUBTITLE_1,
                            TextWeight.BOLD,
                            Colors.blue,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        ),
                        modifier = Modifier.wrapContentWidth()
                    )
                }

                SectionDivider()

                // Computed when first composed and again whenever uiState.path changes.
                val path = remember(uiState.path) { uiState.path.removePrefix("/") }

                // The path text uses only one leading slash removed, so "/sdcard/a.jpg" shows as
                // "sdcard/a.jpg" and "//x" as "/x". Top alignment keeps the label on the first
                // line when the path wraps.
                Row(
                    modifier = Modifier
                        .padding(end = AppTheme.dimens.paddingMedium)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingSmall),
                    verticalAlignment = Alignment.Top
                ) {
                    // The label is the localized path string with a colon appended in code.
                    AppText(
                        TextSpec(
                            stringResource(id = Strings.lb_path) + ":",
                            TextStyleType.CAPTION,
                            TextWeight.BOLD,
                            Colors.black
                        ),
                        modifier = Modifier.wrapContentWidth()
                    )
                    // The path is cut after three lines with a trailing ellipsis, so on a very
                    // long path the end, including the file name, is what gets hidden.
                    AppText(
                        TextSpec(
                            path,
                            TextStyleType.OVERLINE,
                            TextWeight.REGULAR,
                            Colors.color_black,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                    )
                }

                SectionDivider()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // For images this small icon is the fixed picture-info drawable, because the
                    // header already shows the picture itself. Other types load their own uri here
                    // and fall back through the error block below.
                    AppAsyncImage(
                        model = if (uiState.fileType == FileType.IMAGE) Drawables.ic_picture_info else uiState.uri,
                        modifier = Modifier
                            .size(AppTheme.dimens.iconSize)
                            .clip(RoundedCornerShape(AppTheme.dimens.paddingMedium))
                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
                            .padding(AppTheme.dimens.paddingMedium),
                        error = { _, _ ->
                            val errorDrawableId = when (uiState.fileType) {
                                // This uses the same fallback mapping as the header preview: music
                                // icon for audio, file icon for everything else.
                                FileType.AUDIO -> Drawables.ic_music
                                FileType.FILE -> Drawables.ic_file
                                else -> Drawables.ic_file
                            }
                            Image(
                                painter = painterResource(id = errorDrawableId),
                                contentDescription = "Error Image",
                                modifier = Modifier.size(AppTheme.dimens.iconSize),
                                contentScale = ContentScale.Inside
                            )
                        }
                    )

                    // This column stacks the date above a row of size details.
                    Column {
                        AppText(
                            TextSpec(
                                formatDate(uiState.date),
                                TextStyleType.OVERLINE,
                                TextWeight.REGULAR,
                                Colors.color_black
                            )
                        )

                        // Labels appear left to right as megapixels, size, dimensions. For
                        // example, a 4000x3000 image shows "12MP", its formatted size, then
                        // "4000x3000". Other types show only the size.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingExtraSmall),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The lookup receives the untrimmed uiState.path, not the
                            // slash-stripped path shown above.
                            if (uiState.fileType == FileType.IMAGE || uiState.fileType == FileType.VIDEO) {
                                // Only the width is checked. The height is used as returned, so a
                                // valid width with a bad height still produces a label.
                                val (width, height) = getImageDimensions(uiState.path)
                                // 0 and -1 mean the dimensions could not be read
                                if (width != 0 && width != -1) {
                                    AppText(
                                        TextSpec(
                                            formatMegapixels(width, height),
                                            TextStyleType.OVERLINE,
                                            TextWeight.REGULAR,
                                            Colors.color_black
                                        )
                                    )
                                }
                            }

                            // The size is shown for every file type, whatever the dimension lookup
                            // returned.
                            AppText(
                                TextSpec(
                                    formatSize(uiState.size),
                                    TextStyleType.OVERLINE,
                                    TextWeight.REGULAR,
                                    Colors.color_black
                                )
                            )

                            // The same type check and lookup are repeated here, so the megapixel
                            // and dimension labels either both appear or both stay hidden.
                            if (uiState.fileType == FileType.IMAGE || uiState.fileType == FileType.VIDEO) {
                                val (width, height) = getImageDimensions(uiState.path)
                                // This uses the same 0 and -1 width test as the megapixel label
                                // above.
                                if (width != 0 && width != -1) {
                                    AppText(
                                        TextSpec(
                                            "${width}x$height",
                                            TextStyleType.OVERLINE,
                                            TextWeight.REGULAR,
                                            Colors.color_black
                                        )
                                    )
                                }
                            }
                        }
                    }
                }

                // The camera panel and the divider above it appear only when the state sets this
                // flag. Camera and otherInformation are shown as given, with no formatting.
                if (uiState.shouldShowAdditionalPanel) {
                    SectionDivider()

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingMedium),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // clip comes before background so the 10% primary tint gets rounded
                        // corners, and the padding after them insets the icon inside the tinted
                        // square.
                        AppDrawableImage(
                            Drawables.ic_camera_info,
                            modifier = Modifier
                                .size(AppTheme.dimens.cameraIconSize)
                                .clip(RoundedCornerShape(AppTheme.dimens.paddingMedium))
                                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
                                .padding(AppTheme.dimens.paddingMedium)
                        )

                        // The camera name sits above a row that currently holds only the
                        // other-information text.
                        Column {
                            AppText(
                                TextSpec(
                                    uiState.camera,
                                    TextStyleType.OVERLINE,
                                    TextWeight.REGULAR,
                                    Colors.color_black
                                )
                            )

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.paddingExtraSmall),
                                verticalAlignment = Alignment.Top
                            ) {
                                AppText(
                                    TextSpec(
                                        uiState.otherInformation,
                                        TextStyleType.OVERLINE,
                                        TextWeight.REGULAR,
                                        Colors.color_black
                                    )
                                )
                            }
                        }
                    }
                }

                // This closing divider is drawn whether or not the camera panel is present, so the
                // sheet always ends with a separator.
                SectionDivider()
            }
        }
    }
}

/**
 * Hides the sheet in the given scope and then calls onHide. It relies on the caller passing a
 * scope that outlives the animation.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun launchSheetHide(scope: CoroutineScope, sheetState: SheetState, onHide: () -> Unit) {
    // invokeOnCompletion runs after the launched job finishes, whether hide() completes or the job
    // is cancelled, so onHide still runs if the scope is cancelled mid-animation.
    scope.launch { sheetState.hide() }.invokeOnCompletion { onHide() }
}

/**
 * Integer division truncates toward zero. 4000x3000 gives 12000000 / 1000000 = 12, so "12MP".
 * 1920x1080 gives 2073600, so "2MP". Any image under one million pixels gives "0MP". The product
 * is computed in Int, so it holds only while width times height fits in Int.
 */
fun formatMegapixels(width: Int, height: Int): String {
    return "${width * height / 1000000}MP"
}
