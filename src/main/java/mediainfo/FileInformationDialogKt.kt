/*
 * Shows a modal bottom sheet with the details of one media file, taking every displayed value from
 * the view model's uiState. It renders a preview with the file name, the path with its leading
 * slash removed, and a row with date and size. Images and videos also get a megapixel label and
 * pixel dimensions from vm.getImageDimensions, and a camera panel appears when the state asks for
 * it. Every dismissal goes through hideSheet, which animates the sheet closed in a coroutine and
 * then pops the navigator's back stack through onHideSheetError. formatMegapixels turns a width
 * and height into a whole-megapixel label.
 */
package mediainfo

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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.hilt.navigation.compose.hiltViewModel
import app.melnolia.DrawableResources
import app.image.transform.ImageLoader as AsyncImage
import app.ui.image.ResourceImage
import app.compose.text.FontWeightType
import app.compose.text.styledTextModel as TextModel
import app.compose.text.TextTypeface as TextStyle
import app.compose.text.composeText
import app.media.model.FileType
import app.media.util.MediaUtils
import app.navigation.scope.NavScope
import app.ui.theme2.ThemeDimens
import com.zalrozo.beam.melnolia.presentation.details.files.FileInformationVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.resources3.ColorValueResources
import app.resources3.StringResourceIds
import app.ui.components3.mediumSpacer

/**
 * Composes the whole sheet in one pass; the view model comes from Hilt unless a caller passes one,
 * and the navigator is used only when the sheet is dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileInformationDialog(navigator: NavScope, vm: FileInformationVM = hiltViewModel(), filePath:String) {
    // With partial expansion skipped, the sheet opens fully and hide() goes straight to hidden,
    // with no half-open stop in between.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Coroutines launched in this scope, including the hide animation from hideSheet, are
    // cancelled when the dialog leaves composition.
    val scope = rememberCoroutineScope()
    // Every text, image model and flag below is read from this state object; nothing else feeds
    // the layout except the dimension lookup on the view model.
    val state = vm.uiState
    val dimens = ThemeDimens.getDimens()

    val color = colorResource(id = ColorValueResources.white)

    // Swipe-down or outside taps do not navigate directly; they call hideSheet, so the back stack
    // is popped only after the hide coroutine has completed.
    ModalBottomSheet(
        onDismissRequest = {
            hideSheet(scope, sheetState, navigator)
        },
        sheetState = sheetState,
        containerColor = color
    ) {
        // Top padding is zero while the other sides use the large padding; align works here
        // because the sheet's content lambda is a column scope.
        Box(
            modifier = Modifier
                .padding(
                    start = dimens.paddingLarge,
                    top = 0.dp,
                    end = dimens.paddingLarge,
                    bottom = dimens.paddingLarge
                )
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.Center
        ) {
            Column(modifier = Modifier) {

                composeText(
                    TextModel(
                        text = stringResource(id = StringResourceIds.details),
                        style = TextStyle.SUBTITLE_1,
                        typeface = FontWeightType.BOLD,
                        color = ColorValueResources.black_color
                    )
                )
                mediumSpacer()
                Row(
                    modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(
                        dimens.paddingSmall
                    ), verticalAlignment = Alignment.CenterVertically
                ) {

                    // Preview loads state.uri; border, then 2.dp padding, then clip keeps the
                    // cropped picture inside the 2.dp border instead of drawing over it. If
                    // loading fails, the error slot draws a type-based icon with the same height
                    // and border, scaled Inside.
                    AsyncImage(
                        model = state.uri,
                        modifier = Modifier
                            .height(dimens.previewHeight)
                            .aspectRatio(1f, true)
                            .border(
                                2.dp,
                                colorResource(id = ColorValueResources.light_grey),
                                RoundedCornerShape(dimens.paddingSmall)
                            )
                            .padding(2.dp)
                            .clip(RoundedCornerShape(dimens.paddingSmall)),
                        contentScale = ContentScale.Crop,
                        error = { _, _ ->
                            Image(
                                painter = painterResource(
                                    id = when(state.fileType){
                                        // Only AUDIO gets the music icon; FILE and every other
                                        // type, including an IMAGE or VIDEO whose load failed,
                                        // fall back to the file icon.
                                        FileType.AUDIO -> DrawableResources.ic_music
                                        FileType.FILE -> DrawableResources.ic_file
                                        else -> DrawableResources.ic_file
                                    }
                                ),
                                contentDescription = "Error Image",
                                modifier = Modifier
                                    .height(dimens.previewHeight)
                                    .aspectRatio(1f, true)
                                    .border(
                                        2.dp,
                                        colorResource(id = ColorValueResources.light_grey),
                                        RoundedCornerShape(dimens.paddingSmall)
                                    ),
                                contentScale = ContentScale.Inside
                            )
                        }
                    )
                    // The name shares the row with the preview and is cut to two lines with an
                    // ellipsis, so long names cannot push the layout taller.
                    composeText(
                        TextModel(
                            text = state.name,
                            style = TextStyle.SUBTITLE_1,
                            typeface = FontWeightType.BOLD,
                            color = ColorValueResources.blue,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        ),
                        modifier = Modifier.wrapContentSize()
                    )
                }
                mediumSpacer()
                // The path is computed once per composition entry
                val path = remember { state.path.removePrefix("/") }
                Row(
                    modifier = Modifier
                        .padding(end = dimens.paddingSmall)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimens.pathSpacing),
                    verticalAlignment = Alignment.Top
                ) {
                    // The label is the localized path string with a colon appended in code, so
                    // translations should not include the colon themselves.
                    composeText(
                        TextModel(
                            text = stringResource(id = StringResourceIds.lb_path) + ":",
                            style = TextStyle.CAPTION,
                            typeface = FontWeightType.BOLD,
                            color = ColorValueResources.black
                        ),
                        modifier = Modifier.wrapContentSize()
                    )

                    // The path gets up to three lines before ellipsis, one more than the name
                    // above.
                    composeText(
                        TextModel(
                            text = path,
                            style = TextStyle.OVERLINE,
                            typeface = FontWeightType.REGULAR,
                            color = ColorValueResources.color_black,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                    )
                }
                mediumSpacer()

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(dimens.paddingSmall),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // For images the small icon is a fixed picture drawable; for every other type
                    // the file's uri is handed to the loader. If the loader cannot render that
                    // uri, the error slot's type-based icon is shown instead.
                    val dataIcon = if(state.fileType == FileType.IMAGE) {
                        DrawableResources.ic_picture
                    } else{
                        state.uri
                    }

                    // Clip comes before background, so the tinted background is rounded too; the
                    // inner padding shrinks the drawn content within imageSize.
                    AsyncImage(
                        model = dataIcon,
                        modifier = Modifier
                            .size(dimens.imageSize)
                            .clip(RoundedCornerShape(dimens.paddingSmall))
                            .background(MaterialTheme.colors.secondary.copy(alpha = 0.1f))
                            .padding(dimens.paddingSmall),
                        error =  { _, _ ->
                            Image(
                                painter = painterResource(
                                    id = when(state.fileType){
                                        FileType.AUDIO -> DrawableResources.ic_music
                                        FileType.FILE -> DrawableResources.ic_file
                                        else -> DrawableResources.ic_file
                                    }
                                ),
                                contentDescription = "Error Image",
                                modifier = Modifier
                                    .size(dimens.imageSize),
                                contentScale = ContentScale.Inside
                            )
                        }
                    )
                    Column(modifier = Modifier) {
                        // The date line sits above a row of size and, for images and videos,
                        // dimension details.
                        composeText(
                            TextModel(
                                text = MediaUtils.formatDate(state.date),
                                style = TextStyle.OVERLINE,
                                typeface = FontWeightType.REGULAR,
                                color = ColorValueResources.color_black
                            )
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(dimens.infoSpacing)
                        ) {
                            // Order in the row is megapixels, then size, then pixel dimensions.
                            // For a 4000x3000 image that reads "12MP", the formatted size, then
                            // "4000x3000". Each of the two dimension blocks calls
                            // vm.getImageDimensions on its own.
                            if(state.fileType == FileType.IMAGE || state.fileType == FileType.VIDEO) {
                                val (width,height) = vm.getImageDimensions(state.path)
                                // A width of 0 is treated as "no dimensions known" and hides the
                                // label; height is not checked.
                                if(width != 0){
                                    composeText(
                                        TextModel(
                                            text = formatMegapixels(width,height),
                                            style = TextStyle.OVERLINE,
                                            typeface = FontWeightType.REGULAR,
                                            color = ColorValueResources.color_black
                                        )
                                    )
                                }

                            }

                            composeText(
                                TextModel(
                                    text = MediaUtils.formatSize(state.size),
                                    style = TextStyle.OVERLINE,
                                    typeface = FontWeightType.REGULAR,
                                    color = ColorValueResources.color_black
                                )
                            )
                            // Same type test and width check as the megapixel block, so both
                            // labels appear or disappear together as long as getImageDimensions
                            // returns the same pair for both calls.
                            if(state.fileType == FileType.IMAGE || state.fileType == FileType.VIDEO) {
                                val (width,height) = vm.getImageDimensions(state.path)
                                if(width != 0){
                                    composeText(
                                        TextModel(
                                            text = "${width}x${height}",
                                            style = TextStyle.OVERLINE,
                                            typeface = FontWeightType.REGULAR,
                                            color = ColorValueResources.color_black
                                        )
                                    )
                                }

                            }
                        }
                    }
                }

                // The camera panel is composed only when the state flag is set; when it is false,
                // neither the panel nor its leading spacer take space.
                if(state.shouldShowAdditionalPanel) {
                    mediumSpacer()
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(dimens.paddingSmall),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // The camera icon uses the same clip, tint and padding as the metadata
                        // icon but sized by iconSize.
                        ResourceImage(
                            DrawableResources.ic_camera,
                            modifier = Modifier
                                .size(dimens.iconSize)
                                .clip(RoundedCornerShape(dimens.paddingSmall))
                                .background(MaterialTheme.colors.secondary.copy(alpha = 0.1f))
                                .padding(dimens.paddingSmall)
                        )
                        Column(modifier = Modifier) {
                            // state.camera and state.otherInformation are shown as given, with no
                            // line limit or ellipsis.
                            composeText(
                                TextModel(
                                    text = state.camera,
                                    style = TextStyle.OVERLINE,
                                    typeface = FontWeightType.REGULAR,
                                    color = ColorValueResources.color_black
                                )
                            )
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(dimens.infoSpacing)
                            ) {
                                composeText(
                                    TextModel(
                                        text = state.otherInformation,
                                        style = TextStyle.OVERLINE,
                                        typeface = FontWeightType.REGULAR,
                                        color = ColorValueResources.color_black
                                    )
                                )
                            }
                        }
                    }
                }
                // The trailing spacer adds room below the last visible row, whether or not the
                // camera panel was shown.
                mediumSpacer()

            }
        }
    }
}

// Hides the sheet and leaves the screen once hiding has finished, whatever its outcome.
@OptIn(ExperimentalMaterial3Api::class)
fun hideSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    navigator: NavScope
) {
    // invokeOnCompletion runs after the hide coroutine ends in any way: normal completion (it is
    // null), an exception, or cancellation. So the back stack is popped in every case, not only on
    // error.
    scope.launch { sheetState.hide() }.invokeOnCompletion {
        return@invokeOnCompletion  onHideSheetError(
            navigator = navigator,
            e = it
        )
    }
}
/**
 * Called on every completion of the hide job despite its name; the throwable is ignored and
 * exactly one popBackStack is made per call.
 */
fun onHideSheetError(navigator: NavScope, e: Throwable?) {
    navigator.popBackStack()
}
fun formatMegapixels(width:Int,height:Int): String {
    // Integer division truncates to whole megapixels: 4000x3000 gives 12, 1920x1080 (2,073,600)
    // gives 2, and anything below 1,000,000 pixels gives 0. The product is computed in Int, so it
    // holds only while width*height stays within Int range.
    val megapixelCount = (width * height) / 1_000_000
    return "${megapixelCount}MP"
}
