/*
 * Shows the details of one file in a modal bottom sheet: a preview and name, the path, the date
 * and size, megapixels and pixel dimensions for images and videos, and an optional camera panel.
 * FileInformationDialog starts a load through the view model, keyed on filePath. It draws nothing
 * until vm.fileInfo is non-null, then passes that state, the dismiss callback and the view model's
 * readImageSize to BottomSheetContentView. The content view reads only the state and that size
 * callback, and it calls dismiss only after its own hide animation ends. formatMegapixels turns a
 * width and height into a whole-number megapixel label.
 */
package media.info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.wrapContentSize as A
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.wrapContentWidth as C
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch
import com.zalrozo.beam.share.presentation.info.FileInformationVM
import drawables.DrawableResources
import app.media.model.FileType
import app.media.util.formatDate
import app.common.util.formatSize
import app.image.transform.ImageLoader
import app.ui.image.ResourceImage
import app.resources3.ColorValueResources
import app.ui.components3.mediumSpacer
import resources.StringResources
import app.ui.theme2.ThemeDimens
import app.compose.text.FontWeightType
import app.compose.text.TextModel
import typography.TextStyleType
import app.compose.text.composeText

/**
 * ModalBottomSheet and rememberModalBottomSheetState are experimental Material 3 APIs, so the
 * opt-in is needed. getImageDimensions takes a path and returns width and height; a width of 0 or
 * -1 is treated as unknown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetContentView(state: MediaInformationState, dismiss: () -> Unit, getImageDimensions: (String) -> Pair<Int, Int>) {
    // With skipPartiallyExpanded set to true, the sheet opens straight to full height and has no
    // half-expanded stop, so hide() takes it directly to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // hide() is a suspend call and needs this scope, which is tied to the composition. If the
    // composable leaves composition, a running hide is cancelled, and invokeOnCompletion still
    // fires on cancellation.
    val scope = rememberCoroutineScope()
    // Hide the sheet first and notify the caller once the animation has finished
    ModalBottomSheet(onDismissRequest = { scope.launch { sheetState.hide() }.invokeOnCompletion { dismiss() } },
        sheetState = sheetState,
        containerColor = colorResource(id = ColorValueResources.white)) {
        // Padding is applied to the bottom, start and end only, all three using the same
        // contentPadding dimension.
        Box(modifier = Modifier.padding(
            bottom = ThemeDimens.getDimens().contentPadding,
            start = ThemeDimens.getDimens().contentPadding,
            end = ThemeDimens.getDimens().contentPadding
        ).A().align(Alignment.CenterHorizontally), contentAlignment = Alignment.Center) {
            Column {

                // Row measures the unweighted name text first, so the preview, with weight 1 and
                // fill true, gets all of the width the name leaves.
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
                    verticalAlignment = Alignment.CenterVertically) {
                    // The modifier order matters: the border is drawn first, then 2 dp of padding,
                    // then the clip. The cropped image therefore sits inside the rounded border
                    // rather than being drawn under it.
                    ImageLoader(
                            model = state.uri,
                            modifier = Modifier.height(ThemeDimens.getDimens().previewHeight)
                                    .weight(1f, true)
                                    .border(width = 2.dp,
                                            color = colorResource(id = ColorValueResources.light_grey),
                                            RoundedCornerShape(ThemeDimens.getDimens().spacing))
                                    .padding(2.dp)
                                    .clip(RoundedCornerShape(ThemeDimens.getDimens().spacing)),
                            contentScale = ContentScale.Crop,
                            error = { _, _ ->
                              val painter =
                                    when (state.fileType) {
                                        // The fallback icon depends only on fileType. AUDIO gets
                                        // the music icon, while FILE and every other type, IMAGE
                                        // and VIDEO included, get the file icon. The fallback
                                        // keeps the height, weight and border but not the padding
                                        // or clip, and it uses Fit so the icon is not cropped.
                                        FileType.AUDIO -> painterResource(DrawableResources.ic_music)
                                        FileType.FILE -> painterResource(DrawableResources.ic_file)
                                        else -> painterResource(DrawableResources.ic_file)
                                    }
                              Image(painter = painter,
                                    contentDescription = "Error Image",
                                    modifier =
                                    Modifier.height(ThemeDimens.getDimens().previewHeight)
                                            .weight(1f, true)
                                            .border(
                                                    width = 2.dp,
                                                    color = colorResource(
                                                            id = ColorValueResources.light_grey
                                                    ),
                                                    RoundedCornerShape(
                                                            ThemeDimens.getDimens().spacing
                                                    )
                                            ),
                                    contentScale = ContentScale.Fit)
                            })
                    // The name is capped at two lines and ends with an ellipsis when it runs
                    // longer.
                    composeText(textModel =
                    TextModel(text = state.name,
                              style = TextStyleType.SUBTITLE_1,
                              typeface = FontWeightType.BOLD,
                              color = ColorValueResources.blue,
                              maxLines = 2,
                              overflow = TextOverflow.Ellipsis),
                                modifier = Modifier.C())
                }
                mediumSpacer()
                // Computed again whenever state.path changes. removePrefix drops one leading slash
                // only: "/storage/a" becomes "storage/a", and "//a" becomes "/a".
                val path = remember(state.path) { state.path.removePrefix("/") }
                // Top alignment keeps the label level with the first line of the path when the
                // path wraps to as many as three lines.
                Row(modifier = Modifier.padding(end = ThemeDimens.getDimens().spacing).fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().pathSpacing),
                    verticalAlignment = Alignment.Top) {
                    // The label is the localized string with a colon appended, so a label resource
                    // reading "Path" is shown as "Path:".
                    composeText(TextModel(text = stringResource(id = StringResources.lb_path) + ":",
                                          style = TextStyleType.CAPTION,
                                          typeface = FontWeightType.BOLD,
                                          color = ColorValueResources.black),
                                modifier = Modifier.C())
                    // The path text is the trimmed value from above, not state.path itself.
                    composeText(TextModel(text = path,
                                          style = TextStyleType.OVERLINE,
                                          typeface = FontWeightType.REGULAR,
                                          color = ColorValueResources.color_black,
                                          maxLines = 3,
                                          overflow = TextOverflow.Ellipsis))
                }
                mediumSpacer()
                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
                    verticalAlignment = Alignment.CenterVertically) {
                    // For IMAGE, the loader is given the bundled picture-info drawable rather than
                    // the file, so images show a fixed icon here. Every other type loads state.uri
                    // at icon size, on a tinted rounded background.
                    ImageLoader(
                            model = if (state.fileType == FileType.IMAGE) DrawableResources.ic_picture_info else state.uri,
                            modifier = Modifier.size(ThemeDimens.getDimens().infoIconSize)
                                    .clip(RoundedCornerShape(ThemeDimens.getDimens().spacing))
                                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
                                    .padding(ThemeDimens.getDimens().spacing),
                            error = { _, _ ->
                              val painter =
                                    when (state.fileType) {
                                        // This is the same type-to-icon mapping as the preview's
                                        // fallback. An IMAGE reaches it only if its bundled
                                        // drawable fails to load, and it then gets the file icon.
                                        FileType.AUDIO -> painterResource(DrawableResources.ic_music)
                                        FileType.FILE -> painterResource(DrawableResources.ic_file)
                                        else -> painterResource(DrawableResources.ic_file)
                                    }
                              Image(painter = painter,
                                    contentDescription = "Error Image",
                                    modifier = Modifier.size(ThemeDimens.getDimens().infoIconSize),
                                    contentScale = ContentScale.Fit)
                            })
                    Column {
                        // The date line always shows state.date as formatted by formatDate, above
                        // the detail row.
                        composeText(TextModel(text = formatDate(timestamp = state.date),
                                              typeface = TextStyleType.OVERLINE,
                                              style = FontWeightType.REGULAR,
                                              color = ColorValueResources.color_black))
                        Row(modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().detailSpacing)) {
                            // Megapixels appear for IMAGE and VIDEO only, and only when the
                            // reported width is neither 0 nor -1. The height is not checked.
                            if (state.fileType == FileType.IMAGE || state.fileType == FileType.VIDEO) {
                                run {
                                    val (width, height) = getImageDimensions(state.path)
                                    if (width != 0 && width != -1) {
                                        // For example, a 4000 by 3000 result shows "12MP".
                                        composeText(
                                                TextModel(
                                                        text = formatMegapixels(width, height),
                                                        style = TextStyleType.OVERLINE,
                                                        typeface = FontWeightType.REGULAR,
                                                        color = ColorValueResources.color_black
                                                )
                                        )
                                    }
                                }
                            }
                            // The size is shown for every file type. It sits between the megapixel
                            // text and the resolution text whenever those two are present.
                            composeText(TextModel(text = formatSize(size = state.size),
                                                  style = TextStyleType.OVERLINE,
                                                  typeface = FontWeightType.REGULAR,
                                                  color = ColorValueResources.color_black))
                            if (state.fileType == FileType.IMAGE || state.fileType == FileType.VIDEO) {
                                // getImageDimensions is called again here with the same path, so
                                // each composition of this row asks for the size twice: once for
                                // megapixels and once for resolution.
                                val (width, height) = getImageDimensions(state.path)
                                if (width != 0 && width != -1) {
                                    // The resolution is written as width, then x, then height, so
                                    // 1920 by 1080 shows "1920x1080".
                                    composeText(TextModel(text = "${width}x$height",
                                                          style = TextStyleType.OVERLINE,
                                                          typeface = FontWeightType.REGULAR,
                                                          color = ColorValueResources.color_black))
                                }
                            }
                        }
                    }
                }
                // The camera panel is drawn only when the state asks for it. Its spacer sits
                // inside the condition, so no gap is left behind when the panel is hidden.
                if (state.shouldShowAdditionalPanel) {
                    mediumSpacer()
                    Row(modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().spacing),
                        verticalAlignment = Alignment.CenterVertically) {
                        // The camera icon uses the same clip, tint, background and padding as the
                        // info icon, but with its own size.
                        ResourceImage(DrawableResources.ic_camera_info,
                              modifier = Modifier.size(ThemeDimens.getDimens().cameraIconSize)
                                      .clip(RoundedCornerShape(ThemeDimens.getDimens().spacing))
                                      .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f))
                                      .padding(ThemeDimens.getDimens().spacing))
                        Column {
                            // Both the camera text and otherInformation are shown exactly as
                            // given, with no line limit and no formatting.
                            composeText(TextModel(text = state.camera,
                                                  style = TextStyleType.OVERLINE,
                                                  typeface = FontWeightType.REGULAR,
                                                  color = ColorValueResources.color_black))
                            Row(modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(ThemeDimens.getDimens().detailSpacing)) {
                                composeText(TextModel(text = state.otherInformation,
                                                      style = TextStyleType.OVERLINE,
                                                      typeface = FontWeightType.REGULAR,
                                                      color = ColorValueResources.color_black))
                            }
                        }
                    }
                }
                // A final spacer keeps a gap between the last visible block and the sheet's bottom
                // padding.
                mediumSpacer()
            }
        }
    }
}

@Composable
fun FileInformationDialog(vm: FileInformationVM = hiltViewModel(), filePath: String, dismiss: () -> Unit) {
    // Because the effect is keyed on filePath, the load runs on first composition and runs again
    // whenever filePath changes, cancelling the previous run. A recomposition with the same path
    // does not start a new load.
    LaunchedEffect(filePath) { vm.loadFile(filePath = filePath) }
    // Nothing is drawn while fileInfo is null, so the sheet appears only once loading has produced
    // state. readImageSize is passed as a function reference, so the content view never holds the
    // view model itself.
    vm.fileInfo?.let {
        BottomSheetContentView(state = it, dismiss = dismiss, getImageDimensions = vm::readImageSize)
    }
}

/**
 * Integer division truncates the result. 4000 by 3000 is 12,000,000 pixels and gives "12MP", 1920
 * by 1080 is 2,073,600 and gives "2MP", and anything under one million gives "0MP". The product is
 * computed in Int before dividing.
 */
fun formatMegapixels(width: Int, height: Int): String = "${width * height / 1000000}MP"
